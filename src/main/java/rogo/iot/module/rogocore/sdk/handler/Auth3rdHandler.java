/*
 * Adds no methods, so an implementation meets exactly the AuthHandler contract.
 */
package rogo.iot.module.rogocore.sdk.handler;

public interface Auth3rdHandler extends AuthHandler{

}
