package rogo.iot.module.rogocore.sdk.handler;

import rogo.iot.module.rogocore.cloud.api.callback.SuccessStatusCallback;
import rogo.iot.module.rogocore.sdk.callback.AuthRequestCallback;
import rogo.iot.module.rogocore.sdk.callback.RequestCallback;
import rogo.iot.module.rogocore.sdk.callback.auth.IAuthForgotMethod;
import rogo.iot.module.rogocore.sdk.callback.auth.IAuthSignInMethod;
import rogo.iot.module.rogocore.sdk.callback.auth.IAuthSignUpMethod;

/**
 * Full SDK surface: everything in SdkBaseHandler, plus sign in, sign up and sign out, token
 * exchange for sharing, support and partner access, and the device configuration handlers.
 */
public interface SmartSdkInterface extends SdkBaseHandler {
	  /**
	   * Notification handler, the same type the three-argument init overload accepts.
	   */
	  public NotificationHandler notificationHandler();
	  /**
	   * Check is login success at lastest or not.
	   */
	  public boolean isAuthenticated();
	  /**
	   * Call when sign out server.
	   * @param callback
	   */
	  public void signOut(AuthRequestCallback<Boolean> callback);
	  /**
	   * Call when sign in server.
	   * @param callback
	   */
	  public void signIn(IAuthSignInMethod method, String partnerId, AuthRequestCallback<Boolean> callback);
	  /**
	   * Forgot.
	   * @param forgot
	   */
	  public void forgot(IAuthForgotMethod forgot, AuthRequestCallback<Boolean> callback);
	  /**
	   * Call when sign up to server.
	   * @param callback
	   */
	  public void signUp(IAuthSignUpMethod method, AuthRequestCallback<Boolean> callback);
	  /**
	   * get token from sharingCode. Return token may be timeout.
	   * @param sharingCode
	   * @param callback
	   */
	  public void getLoginTokenForSharing(String sharingCode, RequestCallback<String> callback);
	  /**
	   * Send token to support service. This service will return token for sharing helps.
	   * @param token
	   * @param callback
	   */
	  public void getLoginTokenForSupport(String token, RequestCallback<String> callback);
	  /**
	   * Get token from support and request connect to SmartSK to help.
	   * @param success
	   */
	  public void requestCodeSupport(RequestCallback<String> success);
	  /**
	   * Get OTP code. Send when user request from partner.
	   * @param phoneNumber
	   * @param success
	   */
	  public void requestOtpPartner(String phoneNumber, SuccessStatusCallback success);
	  
	  /**
	   * Send code otp and code partner to SDK and return a token allow call service.
	   * @param phoneNumber
	   * @param otpCode
	   * @param success
	   */
	  public void getLoginTokenForPartner(String phoneNumber, String otpCode, RequestCallback<String> success);

	  /**
	   * Configuration handlers for each kind of device set-up, then the automation handler; each
	   * has its own type.
	   */
	  public ConfigWileHandler configWileHandler();

	  public ConfigZigbeeHandler configZigbeeHandler();

	  public ConfigGatewayHandler configGatewayHandler();

	  public ConfigMeshHandler configMeshHandler();

	  public ConfigIrDeviceHandler configIrDeviceHandler();

	  public AutomationHandler automationHandler();

}
