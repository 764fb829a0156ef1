/*
 * Declares an empty interface with no methods, so implementers need nothing.
 */
package rogo.iot.module.rogocore.sdk.callback.auth;

public interface IAuthSignUpMethod {
}
