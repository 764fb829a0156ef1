/*
 * Add-specific subtype of AutomationBaseCallback that declares no members of its own.
 */
package rogo.iot.module.rogocore.callback;

public abstract class AutomationAddCallback extends AutomationBaseCallback {
}
