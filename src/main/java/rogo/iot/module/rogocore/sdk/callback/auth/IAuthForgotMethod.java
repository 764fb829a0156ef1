/*
 * Declares an empty interface with no methods, usable only as a type tag.
 */
package rogo.iot.module.rogocore.sdk.callback.auth;

public interface IAuthForgotMethod {

}
