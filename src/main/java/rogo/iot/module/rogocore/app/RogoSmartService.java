/*
 * Runs the app's bound Android service on top of RogoSmartManageDeviceService and tracks a numeric
 * service state for clients. When the service starts with a cloud version, it first checks
 * authentication and the app location. If both are present it syncs with the cloud and then runs
 * one set of completion steps: load cached state, subscribe to notifications, connect MQTT and
 * broadcast the resynced topic. Device discovery starts at the same time as the sync. Sign-in,
 * sign-out, token requests and location changes each update the same serviceState field or MQTT
 * connection that startup uses.
 */
package rogo.iot.module.rogocore.app;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import org.json.JSONObject;

import rogo.iot.module.rogocore.attribute.message.CmdRequestSupport;
import rogo.iot.module.rogocore.cloud.CloudCoreApi;
import rogo.iot.module.rogocore.cloud.api.callback.SuccessStatusCallback;
import rogo.iot.module.rogocore.config.CloudUrl;
import rogo.iot.module.rogocore.dao.AppDao;
import rogo.iot.module.rogocore.define.entity.cloudconfig.CloudConfigBase;
import rogo.iot.module.rogocore.http.HttpPostJsonTask;
import rogo.iot.module.rogocore.http.IHttpTask;
import rogo.iot.module.rogocore.sdk.SmartSdk;
import rogo.iot.module.rogocore.sdk.callback.AuthRequestCallback;
import rogo.iot.module.rogocore.sdk.callback.GetTokenCallback;
import rogo.iot.module.rogocore.sdk.callback.RequestCallback;
import rogo.iot.module.rogocore.sdk.impl.SmartSdkImpl;
import rogo.iot.module.rogocore.utils.AppPref;
import rogo.iot.module.rogocore.utils.LogR;
import rogo.iot.module.rogocore.utils.json.JsonUtils;
import rogo.iot.module.rogocore.utils.localbroadcast.RogoLocalBroadcast;

public class RogoSmartService extends RogoSmartManageDeviceService {


    private final String TAG = RogoSmartService.class.getSimpleName();
    private final IBinder myBinder = new RogoSmartServiceBinder();
    /**
     * 0 before any start, and again after a failed sign-in sync; 1 once authenticated with a
     * location or after a successful sign-in sync; 2 when not authenticated or after sign-out.
     */
    private int serviceState = 0;
    /**
     * Written into AppDao on every start; the checkSync path runs only when this is true and the
     * cloud version passed in is 2.
     */
    private boolean enableCloudV2 = false;

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind returns the same binder instance, so all clients reach this one service
        // object.
        return myBinder;
    }

    public RogoSmartService() {}

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Hands in-process clients the outer service instance, so they call its methods directly
     * instead of going through IPC.
     */
    public class RogoSmartServiceBinder extends Binder {
        public RogoSmartService getService() {
            return RogoSmartService.this;
        }
    }

    /**
     * With cloudiVersion 2 and the flag set, the checkSync branch runs; with any other
     * combination, such as version 1, the full resync branch runs.
     */
    @Override
    protected void onStartServiceWithCloudVersion(int cloudiVersion) {
        LogR.D(TAG, "onStartServiceWithCloudVersion", cloudiVersion);
        AppDao.setEnableCloudVersion2(enableCloudV2);
        // Both conditions are needed; if either is missing, the state becomes 2 and no sync, MQTT
        // connection or discovery is started.
        if (SmartSdkImpl.authHandler.isAuthenticated() && getCloudCoreApi().getAppLocationId() != null) {
            serviceState = 1;

            if (enableCloudV2 && cloudiVersion == 2) {
                getCloudCoreApi().checkSync(new CloudCoreApi.CheckSyncListener() {
                    @Override
                    public void onCheckSyncCompleted() {
                        LogR.D(TAG, "onCheckSyncCompleted");
                        AppDao.loadStateCaching();
                        subcribeNotificationIfNeed();
                        connectMqtt();
                        RogoLocalBroadcast.builder(RogoSmartService.this).sendBroadcast(RogoLocalBroadcast.Topic.resyned);
                    }

                    @Override
                    public void onCloudIsNotYetUpdatedToV2() {
                        LogR.D(TAG, "onCloudIsNotUpdateToV2");
                        onCheckSyncCompleted();
                    }

                    @Override
                    public void onFailure(int errorCode, String error) {
                        LogR.D(TAG, "onFailure");
                        onCheckSyncCompleted();
                    }
                });
            } else {
                LogR.D(TAG, "start service with resync all");
                getCloudCoreApi().syncAllWithCheckDbSizeZero(new SuccessStatusCallback() {
                    @Override
                    public void onSuccess() {
                        AppDao.loadStateCaching();
                        subcribeNotificationIfNeed();
                        connectMqtt();
                        RogoLocalBroadcast.builder(RogoSmartService.this).sendBroadcast(RogoLocalBroadcast.Topic.resyned);
                    }

                    // A failed resync is treated like success, so the completion steps always run
                    // once the callback fires.
                    @Override
                    public void onFailure(int errorCode, String error) {
                        onSuccess();
                    }
                });
            }
            // This call is made right after the sync is requested and does not wait for its
            // callback, so discovery and sync run side by side.
            getNetwork().discoveryDevice(getAppLocationId());
        } else {
            serviceState = 2;
        }
    }

    private void subcribeNotificationIfNeed() {
        // The notification handler may be absent; when it is, the subscription is skipped. When
        // present, it subscribes using the cloud user id as the topic.
        if (SmartSdk.notificationHandler() != null) {
            SmartSdk.notificationHandler().subcribeTopic(getCloudCoreApi().getUserId());
        }
    }

    @Override
    public int getServiceState() {
        return serviceState;
    }

    /**
     * Sends the user id and code as a CloudConfigBase JSON body. On a success code it reads the
     * "config" object and returns its token. A non-success code forwards the HTTP code and body,
     * while any exception, such as a missing "config" key, is reported as -1 with its message.
     */
    public void createLoginToken(String userId, String userCode, final RequestCallback<String> callback) {
        CloudConfigBase mDataRequestSupport = new CloudConfigBase();
        mDataRequestSupport.setCode(userCode);
        mDataRequestSupport.setVerifyId(userId);
        new HttpPostJsonTask(CloudUrl.ROOTURL + CloudUrl.URL_GET_CLOUD_CONFIG, new JsonUtils().toJson(mDataRequestSupport)) {
            @Override
            protected void onResultFromRequest(IHttpTask.HttpResponse result) {
                try {
                    if (result.isSuccessCode()) {
                        JSONObject localDataRequestSupport = new JSONObject(result.getResult());
                        CmdRequestSupport cloudConfig = new JsonUtils().fromJson(localDataRequestSupport.getJSONObject("config").toString(), CmdRequestSupport.class);
                        callback.onSuccess(cloudConfig.getToken());
                    } else {
                        callback.onFailure(result.getCodeResponse(), result.getResult());
                    }
                } catch (Exception e) {
                    callback.onFailure(-1, e.getMessage());
                }
            }
        }.executeTask(null);
    }

    /**
     * Unlike startup, a failed sync here resets the state to 0 and reports the error instead of
     * continuing. Success sets state 1 without connecting MQTT.
     */
    public void initAfterSignIn(final RequestCallback<Boolean> signInCallback) {
        getCloudCoreApi().syncAll(new SuccessStatusCallback() {
            @Override
            public void onSuccess() {
                LogR.E("initAfterSignIn");
                serviceState = 1;
                AppDao.loadStateCaching();
                subcribeNotificationIfNeed();
                signInCallback.onSuccess(true);
            }

            @Override
            public void onFailure(int errorCode, String error) {
                serviceState = 0;
                signInCallback.onFailure(errorCode, error);
            }
        }, 1);


    }

    @Override
    public void getAccessToken(GetTokenCallback getTokenCallback) {
        LogR.D(TAG, "getAccessToken");

        SmartSdkImpl.authHandler.getAccessToken(getTokenCallback);
    }

    @Override
    public void signOut() {
        LogR.D(TAG, "signOut");

        // The result of the auth sign-out is ignored, and the state below is set without waiting
        // for it.
        SmartSdkImpl.authHandler.signOut(new AuthRequestCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
        serviceState = 2;
        super.signOut();
        // Runs after the superclass sign-out, storing the DAO's current version under
        // "database_version".
        AppPref.instance().setInt("database_version", AppDao.getVersion());
    }

    @Override
    public void setAppLocation(String appLocationId) {
        LogR.D(TAG, "setAppLocation", appLocationId);
        super.setAppLocation(appLocationId);
        // Connects MQTT only after the superclass has applied the new location.
        connectMqtt();
    }
}
