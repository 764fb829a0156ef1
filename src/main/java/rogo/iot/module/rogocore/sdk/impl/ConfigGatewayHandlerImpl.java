/*
 * Adds a gateway to the cloud by a code-and-countdown handshake. addPlayDevice gets a login token,
 * builds a gateway config command, and submits it through the service, which returns a setup code.
 * It then starts a one-second countdown of TIME_CONFIG steps. The request finishes either when
 * onGatewayCloudConfigCode arrives with that same code, or when the countdown runs out and a
 * device sync turns up a matching device. The shared fields codeSetup, timerDelay and
 * mRequestAddPlayDeviceCallback tie these paths together, and nulling the callback field marks the
 * request as done.
 */
package rogo.iot.module.rogocore.sdk.impl;

import rogo.iot.module.rogocore.app.RogoSmartService;
import rogo.iot.module.rogocore.attribute.message.CmdAddAndroidGateway;
import rogo.iot.module.rogocore.cloud.api.callback.GetLoginTokenCallback;
import rogo.iot.module.rogocore.cloud.api.callback.SuccessStatusCallback;
import rogo.iot.module.rogocore.dao.AppDao;
import rogo.iot.module.rogocore.define.entity.RogoDevice;
import rogo.iot.module.rogocore.define.entity.cloudconfig.CloudConfigGateway;
import rogo.iot.module.rogocore.sdk.callback.RequestAddPlayDeviceCallback;
import rogo.iot.module.rogocore.sdk.callback.RequestSimpleCallback;
import rogo.iot.module.rogocore.sdk.entity.IoTDevice;
import rogo.iot.module.rogocore.sdk.handler.ConfigGatewayHandler;
import rogo.iot.module.rogocore.utils.AppPref;
import rogo.iot.module.rogocore.utils.TimerDelay;

public class ConfigGatewayHandlerImpl implements ConfigGatewayHandler {
    static {
        // The native library must be loaded before getVerifyIdConfigGateway can be called, so this
        // runs in the static initializer.
        System.loadLibrary("sdkcore");
    }
    protected static native String getVerifyIdConfigGateway();
    RogoSmartService service;
    private RequestAddPlayDeviceCallback mRequestAddPlayDeviceCallback;
    /**
     * Holds the last setup code returned by the service. It is compared with incoming codes in
     * onGatewayCloudConfigCode and passed to the service on cancel.
     */
    String codeSetup;
    TimerDelay timerDelay;

    /**
     * Used both as the config expiry and as the countdown's starting id. From 100 the listener
     * reports 99 down to 0 and syncs once the id drops below zero.
     */
    private final int TIME_CONFIG=100;
    public ConfigGatewayHandlerImpl(RogoSmartService service) {
        this.service = service;
    }

    @Override
    public void onGatewayCloudConfigCode(String uuid, String codeNumber) {
        // Only a code equal to the pending setup code, with a request still open, completes the
        // request.
        if (codeSetup!=null&&codeSetup.equals(codeNumber)){
            if(mRequestAddPlayDeviceCallback!=null){
                // Stopping the countdown here keeps the expiry-time sync from also reporting a
                // result for this request.
                timerDelay.cancel();
                RogoDevice device = AppDao.deviceDb().getByUuid(uuid);
                mRequestAddPlayDeviceCallback.onSuccess(device);
                mRequestAddPlayDeviceCallback=null;
            }
        }
    }

    @Override
    public void addPlayDevice(RequestAddPlayDeviceCallback requestAddPlayDeviceCallback) {
        // Stored in the field so the failure branches and onGatewayCloudConfigCode can reach the
        // caller.
        this.mRequestAddPlayDeviceCallback = requestAddPlayDeviceCallback;
        service.getLoginToken(new GetLoginTokenCallback() {
            @Override
            public void onResult(String token) {
                String appLocationId = service.getAppLocationId();
                CmdAddAndroidGateway cmdAddAndroidGateway = new CmdAddAndroidGateway(service.getAppIdString(), null, "default", token,
                        appLocationId);
                cmdAddAndroidGateway.setAuthApiKey(SdkBaseImpl.authHandler.getAuthApiKey());
                cmdAddAndroidGateway.setRogoApiKey(SdkBaseImpl.authHandler.getRogoApiKey());
                cmdAddAndroidGateway.setPartnerId(AppPref.instance().getString("app_partner_id", "RG"));

                CloudConfigGateway cloudConfigGateway = new CloudConfigGateway(cmdAddAndroidGateway);
                cloudConfigGateway.setVerifyId(getVerifyIdConfigGateway());
                // The config expiry is set to the same value the countdown starts from.
                cloudConfigGateway.setExpireIn(TIME_CONFIG);

                service.addPlayDevice(cloudConfigGateway, new RequestSimpleCallback<String>() {
                    @Override
                    public void onSuccess(String code) {
                        // Saved before the countdown starts, so a cloud event arriving at any
                        // point can be matched against it.
                        codeSetup =code;
                        // Cancels any countdown left from an earlier request so that only one
                        // timer drives callbacks.
                        if (timerDelay!=null) timerDelay.cancel();
                        // A local copy keeps the countdown and sync reporting to this request's
                        // caller, even if the field is cleared or replaced by a later
                        // addPlayDevice call.
                        RequestAddPlayDeviceCallback callback = requestAddPlayDeviceCallback;
                        // counts down once per second; on expiry the device list is synced to look for the new gateway
                        timerDelay = new TimerDelay(new TimerDelay.TimerDelayListener() {
                            @Override
                            public void onFinishTimeDelay(int id) {
                                id--;
                                if (id < 0) {
                                    service.getCloudCoreApi().syncDevices(new SuccessStatusCallback() {
                                        @Override
                                        public void onSuccess() {
                                            if (code != null) {
                                                for (IoTDevice iotDevice : AppDao.deviceDb().getAll_S()) {
                                                    // At expiry, a synced device counts as the new
                                                    // gateway only if its type is 10 and its description
                                                    // equals the setup code.
                                                    if (iotDevice.getDevType() == 10) {
                                                        if (iotDevice.getDesc() != null && iotDevice.getDesc().equals(code)) {
                                                            callback.onSuccess(iotDevice);
                                                            // The field is cleared only if it still belongs to
                                                            // this request, so a newer request's callback is
                                                            // left in place.
                                                            if (mRequestAddPlayDeviceCallback == callback) mRequestAddPlayDeviceCallback = null;

                                                            return;
                                                        }
                                                    }
                                                }
                                            }
                                            // Reached when the code is null or no synced device
                                            // matches. Either way the caller gets a timeout
                                            // failure.
                                            callback.onFailure(-1, "waiting event from cloud timeout");
                                        }

                                        @Override
                                        public void onFailure(int errCode, String msg) {
                                            callback.onFailure(-1, "waiting event from cloud timeout");
                                        }
                                    });
                                } else {
                                    timerDelay.activeNewIdAndTime(id, 1000);
                                    callback.onTimeCountDown(id);
                                }
                            }
                        });
                        timerDelay.activeNewIdAndTime(TIME_CONFIG, 1000);
                        requestAddPlayDeviceCallback.onVerifyCodeGenerated(code);
                        // Reports the starting count (100) right after the code, before the first
                        // tick.
                        requestAddPlayDeviceCallback.onTimeCountDown(timerDelay.getId());
                    }

                    @Override
                    public void onFailure(int errCode, String msg) {
                        if (timerDelay != null) timerDelay.cancel();
                        mRequestAddPlayDeviceCallback.onFailure(errCode, msg);
                        mRequestAddPlayDeviceCallback = null;
                    }
                });
            }

            @Override
            public void onFailure(int errCode, String msg) {
                // Token failure ends the request before anything is sent to the service.
                mRequestAddPlayDeviceCallback.onFailure(errCode, msg);
                mRequestAddPlayDeviceCallback = null;
            }
        });
    }

    @Override
    public void cancel() {
        service.cancelRequestAddPlayDevice(this.codeSetup);
        if (timerDelay != null) timerDelay.cancel();
        mRequestAddPlayDeviceCallback = null;
    }
}
