/*
 * Connects the app to the bound smart-home service and exposes it through one SDK facade covering
 * sign-in, support and sharing login tokens, partner OTP login, and per-protocol configuration
 * handlers. Auth calls go first to the auth handler, then to the service's post-sign-in setup, and
 * report to the caller only after both finish. Every service-backed call and handler getter
 * depends on the service binding: the service field and the handlers are set only in
 * onRogoServiceConnected, so they are null until then. Local broadcasts from the service are
 * routed by topic to the handlers created at that point.
 */
package rogo.iot.module.rogocore.sdk.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.HashMap;

import org.json.JSONObject;

import rogo.iot.module.rogocore.app.RogoSmartService;
import rogo.iot.module.rogocore.attribute.message.CmdRequestSupport;
import rogo.iot.module.rogocore.callback.MeshNetworkStatusCallback;
import rogo.iot.module.rogocore.cloud.api.callback.GenerateCloudConfigIdCallback;
import rogo.iot.module.rogocore.cloud.api.callback.GetLoginTokenCallback;
import rogo.iot.module.rogocore.cloud.api.callback.SuccessStatusCallback;
import rogo.iot.module.rogocore.define.entity.cloudconfig.CloudRequestSupport;
import rogo.iot.module.rogocore.http.HttpPostJsonTask;
import rogo.iot.module.rogocore.http.IHttpTask;
import rogo.iot.module.rogocore.sdk.callback.AuthRequestCallback;
import rogo.iot.module.rogocore.sdk.callback.RequestCallback;
import rogo.iot.module.rogocore.sdk.callback.SmartSdkConnectCallback;
import rogo.iot.module.rogocore.sdk.callback.auth.IAuthForgotMethod;
import rogo.iot.module.rogocore.sdk.callback.auth.IAuthSignInMethod;
import rogo.iot.module.rogocore.sdk.callback.auth.IAuthSignUpMethod;
import rogo.iot.module.rogocore.sdk.handler.AuthHandler;
import rogo.iot.module.rogocore.sdk.handler.AutomationHandler;
import rogo.iot.module.rogocore.sdk.handler.ConfigGatewayHandler;
import rogo.iot.module.rogocore.sdk.handler.ConfigIrDeviceHandler;
import rogo.iot.module.rogocore.sdk.handler.ConfigMeshHandler;
import rogo.iot.module.rogocore.sdk.handler.ConfigWileHandler;
import rogo.iot.module.rogocore.sdk.handler.ConfigZigbeeHandler;
import rogo.iot.module.rogocore.sdk.handler.NotificationHandler;
import rogo.iot.module.rogocore.sdk.handler.SmartSdkInterface;
import rogo.iot.module.rogocore.service.RogoServiceCore;
import rogo.iot.module.rogocore.utils.AppPref;
import rogo.iot.module.rogocore.utils.LogR;
import rogo.iot.module.rogocore.utils.LogUsage;
import rogo.iot.module.rogocore.utils.localbroadcast.RogoLocalBroadcast;

/**
 * Holds no state of its own beyond handler references; the auth handler and context come from the
 * base class through init.
 */
public class SmartSdkImpl extends SdkBaseImpl implements SmartSdkInterface {
    private final String TAG = "SmartSdkImpl";

    private ConfigGatewayHandler configGatewayHandler;
    /**
     * Set to the same object as configMeshHandler, so mesh next-address broadcasts reach the mesh
     * configuration handler.
     */
    private MeshNetworkStatusCallback meshNetworkStatusCallback;
    private ConfigMeshHandler configMeshHandler;
    private ConfigWileHandler configWileHandler;
    private ConfigZigbeeHandler configZigbeeHandler;
    private AutomationHandler automationHandler;
    private ConfigIrDeviceHandler configIrDeviceHandler;
    private NotificationHandler notificationHandler;

    /**
     * Null until the service binds and set back to null on disconnect; calls such as
     * requestCodeSupport dereference it without a check.
     */
    private RogoSmartService service;


    /**
     * Must run before any auth call, because the auth methods below use the authHandler that the
     * base init stores.
     */
    @Override
    public void init(Context context, AuthHandler authHandler, NotificationHandler notificationHandler) {
        super.init(context, authHandler);
        this.notificationHandler = notificationHandler;
    }

    @Override
    public void signIn(IAuthSignInMethod signInMethod, final String partnerId, final AuthRequestCallback<Boolean> successStatusCallback) {
        authHandler.signIn(signInMethod, new AuthRequestCallback<Boolean>() {
            @Override
            public void onSuccess(final Boolean aBoolean) {
                service.initAfterSignIn(new RequestCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        AppPref.instance().setString("app_partner_id", partnerId);
                        successStatusCallback.onSuccess(aBoolean);
                    }

                    @Override
                    public void onFailure(int statusCode, String message) {
                        successStatusCallback.onFailure(statusCode, message);
                    }
                });

            }

            @Override
            public void onFailure(int statusCode, String message) {
                successStatusCallback.onFailure(statusCode, message);
            }
        });
    }

    @Override
    public void getLoginTokenForSupport(final String otp, final RequestCallback<String> requestCallback) {
        // Uses the same verify id that requestCodeSupport registers, partner id plus "SUPPORT",
        // for example "RGSUPPORT" when none is stored, so the OTP handed out there can be
        // exchanged for a token here.
        service.createLoginToken(AppPref.instance().getString("app_partner_id", "RG") + "SUPPORT", otp, requestCallback);
    }

    @Override
    public void getLoginTokenForSharing(final String otp, final RequestCallback<String> requestCallback) {
        service.createLoginToken(getShairingUserVerifyId(), otp, requestCallback);
    }

    /**
     * This is the same two-step flow as signIn, but no partner id is saved, so later support and
     * partner calls use whatever id is already stored, or "RG" when none is.
     */
    @Override
    public void signUp(IAuthSignUpMethod signUpMethod, final AuthRequestCallback<Boolean> successStatusCallback) {
        authHandler.signUp(signUpMethod, new AuthRequestCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {

                service.initAfterSignIn(new RequestCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        successStatusCallback.onSuccess(aBoolean);
                    }

                    @Override
                    public void onFailure(int statusCode, String message) {
                        successStatusCallback.onFailure(statusCode, message);
                    }
                });

            }

            @Override
            public void onFailure(int statusCode, String message) {
                successStatusCallback.onFailure(statusCode, message);
            }
        });
    }

    @Override
    public void forgot(IAuthForgotMethod forgotMethod, final AuthRequestCallback<Boolean> successStatusCallback) {
        authHandler.forgot(forgotMethod, new AuthRequestCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                successStatusCallback.onSuccess(true);
            }

            @Override
            public void onFailure(int statusCode, String message) {
                successStatusCallback.onFailure(statusCode, message);
            }
        });
    }

    @Override
    public void requestCodeSupport(final RequestCallback<String> requestCallback) {

        service.getLoginToken(new GetLoginTokenCallback() {
            @Override
            public void onResult(String loginToken) {

                CmdRequestSupport cmdRequestSupport = new CmdRequestSupport(service.getAppIdString(), loginToken);
                CloudRequestSupport cloudRequestSupport = new CloudRequestSupport(cmdRequestSupport);
                cloudRequestSupport.setVerifyId(AppPref.instance().getString("app_partner_id", "RG") + "SUPPORT");
                cloudRequestSupport.setExpireIn(90);
                service.getCloudCoreApi().generateCloudConfigId(cloudRequestSupport, new GenerateCloudConfigIdCallback() {
                    @Override
                    public void onResult(String cloudId) {
                        String otp = cloudId.toUpperCase();
                        requestCallback.onSuccess(otp);
                    }

                    @Override
                    public void onFailure(int fail, String msg) {
                        requestCallback.onFailure(fail, msg);
                    }
                });
            }


            @Override
            public void onFailure(int i, String s) {
                requestCallback.onFailure(i, s);
            }
        });

    }

    @Override
    public void signOut(AuthRequestCallback<Boolean> successStatusCallback) {
        service.signOut();
        successStatusCallback.onSuccess(true);
    }

    @Override
    public boolean isAuthenticated() {
        return authHandler.isAuthenticated();
    }


    @Override
    public HashMap<String, String> getUserInfors() {
        return authHandler.getUserInformation();
    }

    @Override
    public ConfigGatewayHandler configGatewayHandler() {
        return configGatewayHandler;
    }

    @Override
    public ConfigMeshHandler configMeshHandler() {
        return configMeshHandler;
    }

    @Override
    public ConfigWileHandler configWileHandler() {
        return configWileHandler;
    }

    @Override
    public ConfigZigbeeHandler configZigbeeHandler() {
        return configZigbeeHandler;
    }

    @Override
    public AutomationHandler automationHandler() {
        return automationHandler;
    }

    @Override
    public ConfigIrDeviceHandler configIrDeviceHandler() {
        return configIrDeviceHandler;
    }

    @Override
    public NotificationHandler notificationHandler() {
        return notificationHandler;
    }


    @Override
    public void connectService(Context context, SmartSdkConnectCallback smartSdkConnectCallback) {
        super.connectService(context, smartSdkConnectCallback);
    }

    @Override
    public synchronized void closeConnectionService() {

    }

    @Override
    protected void onReceiverOtherNotification(RogoLocalBroadcast.Topic topic, Intent intent) {
        LogR.E(TAG, "onReceiverOtherNotification", topic);
        switch (topic) {
            case gateway_config: {
                String cloudCode = RogoLocalBroadcast.getString(intent, RogoLocalBroadcast.KEY.cloud_code_cfg);
                String id = RogoLocalBroadcast.getId(intent);
                configGatewayHandler.onGatewayCloudConfigCode(id, cloudCode);
                break;
            }
            case mesh_next_address: {
                // The callback is set on service connection, so a mesh broadcast that arrives
                // before then is logged and dropped.
                if (meshNetworkStatusCallback == null) {
                    LogR.D(TAG, "meshNetworkStatusCallback null");
                    break;
                }

                // -1 is the default when the key is absent, and the check below also drops zero,
                // so only positive addresses with a device id are forwarded.
                int nextAddressMesh = RogoLocalBroadcast.getInt(intent, RogoLocalBroadcast.KEY.next_address, -1);
                String id = RogoLocalBroadcast.getId(intent);
                if (nextAddressMesh > 0 && id != null) {
                    meshNetworkStatusCallback.onMeshNextAddress(id, nextAddressMesh);
                }

                break;
            }
            case zb_avalable: {
                String macGateway = RogoLocalBroadcast.getId(intent);
                if (macGateway != null) {
                    configZigbeeHandler.onZigbeeGatewayAvailable(macGateway);
                }
                break;
            }
            case zb_paired: {
                String mac = RogoLocalBroadcast.getString(intent, RogoLocalBroadcast.KEY.mac);
                String id = RogoLocalBroadcast.getString(intent, RogoLocalBroadcast.KEY.productid);
                // -1 marks a missing network address; the pairing is reported only when the mac,
                // product id and address are all present.
                int shortAddr = RogoLocalBroadcast.getInt(intent, RogoLocalBroadcast.KEY.nwk_addr, -1);
                if (mac != null && id != null && shortAddr != -1) {
                    configZigbeeHandler.onZigbeeDeviceRecentPaired(mac, id, shortAddr);
                }
                break;
            }
            case ir_dev_inf: {
                boolean rxStatus = RogoLocalBroadcast.getBoolean(intent, RogoLocalBroadcast.KEY.ir_rx_sta, false);
                boolean txStatus = RogoLocalBroadcast.getBoolean(intent, RogoLocalBroadcast.KEY.ir_tx_sta, false);
                configIrDeviceHandler.onDeviceSupportRxTx(RogoLocalBroadcast.getString(intent, RogoLocalBroadcast.KEY.id), rxStatus, txStatus);
                break;
            }
            case ir_data: {
                // Missing transaction id or protocol arrive as -1 and are forwarded unchanged, and
                // the handler must cope with that.
                int txId = RogoLocalBroadcast.getInt(intent, RogoLocalBroadcast.KEY.tid, -1);
                int protocol = RogoLocalBroadcast.getInt(intent, RogoLocalBroadcast.KEY.ir_protocol, -1);
                byte[] data = RogoLocalBroadcast.getBytes(intent, RogoLocalBroadcast.KEY.ir_data);
                configIrDeviceHandler.onIrDataComming(txId, protocol, data);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onRogoServiceConnected(ComponentName className, IBinder service) {
        LogR.D(LogUsage.DEBU, "onRogoServiceConnected");
        this.service = ((RogoSmartService.RogoSmartServiceBinder) service).getService();
        this.configGatewayHandler = new ConfigGatewayHandlerImpl(this.service);
        ConfigMeshHandlerImpl configMeshHandler = new ConfigMeshHandlerImpl(this.service);
        this.meshNetworkStatusCallback = configMeshHandler;
        this.configMeshHandler = configMeshHandler;
        this.configWileHandler = new ConfigWileHandlerImpl(this.service);
        this.configZigbeeHandler = new ConfigZigbeeHandlerImpl(this.service);
        this.automationHandler = new AutomationHandlerImpl(this.service);
        this.configIrDeviceHandler = new ConfigIrDeviceHandlerImpl(this.service);
        AppPref.instance().setBoolean("service_start", true);
    }

    @Override
    protected void onRogoServiceDisconnected() {
        this.service = null;
    }

    @Override
    protected Class serviceClass() {
        return RogoSmartService.class;
    }

    @Override
    protected RogoServiceCore getService() {
        return service;
    }

    @Override
    public void requestOtpPartner(String phoneNumber, final SuccessStatusCallback successStatusCallback) {
        String partnerId = AppPref.instance().getString("app_partner_id", "");
        if (!partnerId.equals("FPT")) {
            return;
        }

        // The phone number is placed into the JSON body by string formatting.
        new HttpPostJsonTask(getUrlRequestOtpFpt(), String.format("{\"phone\":\"%s\" }", phoneNumber)) {

            @Override
            protected void onResultFromRequest(final IHttpTask.HttpResponse result) {
                if (result.isSuccessCode()) {
                    successStatusCallback.onSuccess();
                } else {
                    successStatusCallback.onFailure(result.getCodeResponse(), result.getResult());
                }
            }

        }.executeTask();
    }

    @Override
    public void getLoginTokenForPartner(String phoneNumber, String otpCode, final RequestCallback<String> requestCallback) {
        String partnerId = AppPref.instance().getString("app_partner_id", "");
        if (!partnerId.equals("FPT")) {
            return;
        }

        new HttpPostJsonTask(getUrlVerifyOtpFpt(), String.format("{\"phone\":\"%s\", \"otp_code\":\"%s\" }", phoneNumber, otpCode)) {

            @Override
            protected void onResultFromRequest(final IHttpTask.HttpResponse result) {
                if (result.isSuccessCode()) {

                    try {
                        JSONObject object = new JSONObject(result.getResult());
                        requestCallback.onSuccess(object.getString("loginToken"));
                    } catch (Exception e) {
                        requestCallback.onFailure(-1, e.getMessage());
                    }

                } else {
                    requestCallback.onFailure(result.getCodeResponse(), result.getResult());
                }
            }

        }.executeTask();
    }

}
