/*
 * Base Android service that, when created, builds a network callback and settles the cloud version
 * before handing it to the subclass through onStartServiceWithCloudVersion. The version is read
 * from the AppPref key "cloud_version" and fetched over HTTP only while that key still holds 1 or
 * is absent. Each successful remote check writes the key back, and getCurrentCloudVersion reads
 * it. Subclasses supply the MQTT connection, subscribe and publish operations and the identity and
 * state queries. The base class also hands out wrapping transaction ids and stops the local
 * network and socket on destroy.
 */
package rogo.iot.module.rogocore.service;

import android.app.Service;

import org.json.JSONObject;

import rogo.iot.module.rogocore.cloud.api.callback.RequestHttpCallback;
import rogo.iot.module.rogocore.http.HttpGetTask;
import rogo.iot.module.rogocore.http.IHttpTask;
import rogo.iot.module.rogocore.localnetwork.RogoNetworkCallback;
import rogo.iot.module.rogocore.utils.AppPref;
import rogo.iot.module.rogocore.utils.LogR;
import rogo.iot.module.rogocore.utils.json.JsonAttributeUtils;

public abstract class RogoServiceBase extends Service implements RogoNetworkCallback.OnRogoNetworkListener {

    protected static boolean ENABLE_NEW_MSG = true;
    private final String TAG = "RogoServiceBase";
    public abstract void checkKeepMqttConnection();

    protected abstract void connectMqtt();

    protected abstract void onMqttStatus(boolean ok);

    protected abstract boolean subcribeMqtt(String topic);

    protected abstract boolean unsubcribeMqtt(String topic);

    protected abstract boolean publishMqtt(String topic, String content);

    protected abstract boolean publishMqtt(String topic, byte[] content);

    protected abstract void signOut();

    protected abstract void onStartServiceWithCloudVersion(int version);
    public abstract String getParnerId();
    public abstract boolean isMqttReady();
    public abstract int getServiceState();
    public abstract boolean isDeviceIot();
    public abstract byte[] getAppId();

    protected JsonAttributeUtils getJson() {
        return jsonUtils;
    }

    /**
     * One parser instance per service, shared with subclasses through getJson().
     */
    private JsonAttributeUtils jsonUtils = new JsonAttributeUtils();
    private RogoNetworkCallback rogoNetworkCallback;


    @Override
    public void onCreate() {
        super.onCreate();

        // The service is passed twice: once as the Android context and once as the
        // OnRogoNetworkListener that receives network events.
        rogoNetworkCallback = new RogoNetworkCallback(this, this);
        int cloudVer = AppPref.instance().getInt("cloud_version", 1);

        // A default of 1 means an unset preference and a stored 1 both trigger the remote check.
        // If the server keeps answering 1, the check runs again on every onCreate.
        if (cloudVer == 1) {
            checkCloudVersion(new RequestHttpCallback<Integer>() {
                @Override
                public void onSuccess(Integer ver) {
                    AppPref.instance().setInt("cloud_version", ver);
                    // Cache first, then start, so a subclass calling getCurrentCloudVersion during
                    // start-up already sees the new value.
                    onStartServiceWithCloudVersion(ver);
                }

                @Override
                public void onFailure(int code, String msg) {

                }
            });

        } else {
            onStartServiceWithCloudVersion(cloudVer);
        }
    }

    /**
     * Re-queries the version on demand. It persists the answer before forwarding it, so the
     * preference and the caller's value always agree.
     */
    protected void checkUpdateCloud(final RequestHttpCallback<Integer> requestHttpCallback) {

        checkCloudVersion(new RequestHttpCallback<Integer>() {
            @Override
            public void onSuccess(Integer ver) {
                AppPref.instance().setInt("cloud_version", ver);
                requestHttpCallback.onSuccess(ver);
            }

            @Override
            public void onFailure(int code, String msg) {
                requestHttpCallback.onFailure(code, msg);
            }
        });
    }

    /**
     * Reports through onSuccess in every case. It gives the server's "version" when the response
     * succeeds and parses, and 1 otherwise, for example when the status is an error, the JSON is
     * malformed or the key is missing, so onFailure is not reached from here.
     */
    protected void checkCloudVersion(final RequestHttpCallback<Integer> checkCloudVerCallback) {
        new HttpGetTask("https://cloud-functions.example/cloudversion") {
            @Override
            protected void onResultFromRequest(IHttpTask.HttpResponse result) {
                Integer ver = 1;
                if (result.isSuccessCode()) {

                    try {
                        LogR.D("checkCloudVersion", result.getResult());
                        JSONObject objectRes = new JSONObject(result.getResult());
                        // getInt throws when "version" is absent or not numeric, and the catch
                        // below turns that into the fallback value 1.
                        checkCloudVerCallback.onSuccess(objectRes.getInt("version"));
                    } catch (Exception e) {
                        checkCloudVerCallback.onSuccess(ver);
                    }
                } else {
                    checkCloudVerCallback.onSuccess(ver);
                }

            }
        }.executeTask();
    }

    public int getCurrentCloudVersion() {
        return AppPref.instance().getInt("cloud_version", 1);
    }

    public RogoNetworkCallback getNetwork() {
        return rogoNetworkCallback;
    }

    private int tid = 0;

    /**
     * Synchronized so that concurrent callers get distinct consecutive ids. Starting from 0 the
     * sequence is 1, 2, … 64999, then 65000 % 65000 = 0, then 1 again, so ids stay in 0..64999.
     */
    public synchronized int getTid() {
        return tid = (++tid) % 65000;
    }

    @Override
    public void onDestroy() {
        LogR.D(TAG, "onDestroy::");
        // Shuts down both the local-network listener and the socket held by the callback created
        // in onCreate.
        rogoNetworkCallback.stopLocalNetwork();
        rogoNetworkCallback.stopSocket();
    }

}
