/*
 * Declares an empty interface with no methods; implementing it adds no behaviour.
 */
package rogo.iot.module.rogocore.sdk.callback.auth;

public interface IAuthSignInMethod {

}
