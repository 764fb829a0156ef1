package rogo.iot.module.rogocore.sdk;

import android.util.Log;

import rogo.iot.module.rogocore.cloud.api.callback.SuccessStatusCallback;
import rogo.iot.module.rogocore.sdk.callback.AuthRequestCallback;
import rogo.iot.module.rogocore.sdk.callback.RequestCallback;
import rogo.iot.module.rogocore.sdk.callback.auth.IAuthForgotMethod;
import rogo.iot.module.rogocore.sdk.callback.auth.IAuthSignInMethod;
import rogo.iot.module.rogocore.sdk.callback.auth.IAuthSignUpMethod;
import rogo.iot.module.rogocore.sdk.handler.AutomationHandler;
import rogo.iot.module.rogocore.sdk.handler.ConfigGatewayHandler;
import rogo.iot.module.rogocore.sdk.handler.ConfigIrDeviceHandler;
import rogo.iot.module.rogocore.sdk.handler.ConfigMeshHandler;
import rogo.iot.module.rogocore.sdk.handler.ConfigWileHandler;
import rogo.iot.module.rogocore.sdk.handler.ConfigZigbeeHandler;
import rogo.iot.module.rogocore.sdk.handler.NotificationHandler;
import rogo.iot.module.rogocore.sdk.handler.SdkBaseHandler;
import rogo.iot.module.rogocore.sdk.handler.SmartSdkInterface;
import rogo.iot.module.rogocore.sdk.impl.SmartSdkImpl;

/**
 * The static methods here cast the shared instance to SmartSdkInterface. The handler from
 * initInstance must implement it, or each call throws ClassCastException. Before init they throw
 * NullPointerException.
 */
public class SmartSdk extends SdkBase{
    private final String TAG = "SmartSdk";

    @Override
    protected SdkBaseHandler initInstance() {
        // Builds a handler only when none exists. Otherwise it returns null, and SdkBase.init
        // leaves the existing instance in place.
        if(null == instance) {
            try {
            	// A constructor exception is logged and turned into null. The SDK stays
            	// uninitialised, so a later init call can retry.
            	return new SmartSdkImpl();
            } catch (Exception e) {

                Log.e("initInstance", "error", e);
            }
        }
        // This null means either that an instance already exists or that construction failed;
        // callers cannot tell which.
        return null;
    }

    /**
     * Submit user phone need support
     * @param phoneNumber
     * @param successStatusCallback
     * @category SUPPORT
     */
    public synchronized static void requestOtpPartner(String phoneNumber, final SuccessStatusCallback successStatusCallback){
        ((SmartSdkInterface) instance).requestOtpPartner(phoneNumber, successStatusCallback);
    }

    /**
     * Request login with phoneNumber and OTP code
     * @param phoneNumber
     * @param otpVerify
     * @param requestCallback
     * @category Support
     */
    public synchronized static void getLoginTokenForPartner(String phoneNumber, String otpVerify, final RequestCallback<String> requestCallback){
        ((SmartSdkInterface) instance).getLoginTokenForPartner(phoneNumber, otpVerify, requestCallback);
    }

    /**
     * Request support login token with code
     * @param code
     * @param requestCallback
     * @category  Support
     */
    public synchronized static void getSupportLoginToken(String code, final RequestCallback<String> requestCallback) {
        ((SmartSdkInterface) instance).getLoginTokenForSupport(code, requestCallback);
    }

    /**
     * Request shared user login token with code
     * @param otpCode
     * @param requestCallback
     * @category Shared User
     */
    public synchronized static void getShareUserLoginToken(String otpCode, final RequestCallback<String> requestCallback) {
        ((SmartSdkInterface) instance).getLoginTokenForSharing(otpCode, requestCallback);
    }


    /**
     * Starts authentication using the specified sign in method.
     * @param authSignInMethod sign in with mobile, facebook,...
     * @param partnerId partner id saved after a successful sign-in, e.g. "RG"
     * @param successCallback
     * @category Public API
     */
    public synchronized static void signIn(final IAuthSignInMethod authSignInMethod, String partnerId, final AuthRequestCallback<Boolean> successCallback) {
        ((SmartSdkInterface) instance).signIn(authSignInMethod, partnerId, successCallback);
    }

    /**
     * Starts sign up authentication using the specified sign in method.
     * @param authSignUpMethod
     * @param successCallback
     * @category Public API
     */
    public synchronized static void signUp(final IAuthSignUpMethod authSignUpMethod, final AuthRequestCallback<Boolean> successCallback) {
        ((SmartSdkInterface) instance).signUp(authSignUpMethod, successCallback);
    }

    /**
     * Starts forgot password using the specified sign in method.
     * @param authForgotMethod
     * @param successCallback
     * @category Public API
     */
    public synchronized static void forgot(final IAuthForgotMethod authForgotMethod, final AuthRequestCallback<Boolean> successCallback) {
        ((SmartSdkInterface) instance).forgot(authForgotMethod, successCallback);
    }

    /**
     * Starts to sign out.
     * @param successCallback
     * @category Public API
     */
    public synchronized static void signOut(final AuthRequestCallback<Boolean> successCallback) {
        ((SmartSdkInterface) instance).signOut(successCallback);
    }

    /**
     *  Request a support code
     * @param callback
     * @category Partner API
     */
    public synchronized static void requestSupport(final RequestCallback<String> callback) {
        ((SmartSdkInterface) instance).requestCodeSupport(callback);
    }

    /**
     * Config gateway handler.
     * @return configGatewayHandler
     */
    public synchronized static ConfigGatewayHandler configGatewayHandler() {
        // Like every cast accessor here, this needs init to have completed with a
        // SmartSdkInterface handler.
        return ((SmartSdkInterface) instance).configGatewayHandler();
    }

    /**
     * Config meshHandler ble
     * @return meshHandle
     */
    public synchronized static ConfigMeshHandler configMeshHandler() {
        return ((SmartSdkInterface) instance).configMeshHandler();
    }

    /**
     * Config wile handler
     * @return configWileHandler
     */
    public synchronized static ConfigWileHandler configWileHandler() {
        return ((SmartSdkInterface) instance).configWileHandler();
    }

    /**
     * Config notificationHandler info
     * @return notificationHandler
     */
    public synchronized static NotificationHandler notificationHandler() {
        return ((SmartSdkInterface) instance).notificationHandler();
    }

    /**
     * Config Zigbee  handler
     * @return configZigBeeHandler
     */
    public synchronized static ConfigZigbeeHandler configZigbeeHandler() {
        return ((SmartSdkInterface) instance).configZigbeeHandler();
    }

    /**
     * Same preconditions as the other cast accessors: init done, handler implements
     * SmartSdkInterface.
     */
    public synchronized static AutomationHandler automationHandler(){
        return ((SmartSdkInterface) instance).automationHandler();
    }

    /**
     * Same preconditions as the other cast accessors: init done, handler implements
     * SmartSdkInterface.
     */
    public synchronized static ConfigIrDeviceHandler configIrDeviceHandler(){
        return ((SmartSdkInterface) instance).configIrDeviceHandler();
    }

    /**
     * Asks the SDK handler, not an AuthHandler directly. Throws NullPointerException before init.
     */
    public synchronized static boolean isAuthenticated() {
        return ((SmartSdkInterface) instance).isAuthenticated();
    }

}
