/*
 * Wraps cloud access for the app. It keeps the user's extra-info record (mUserExtra) and the
 * selected location id in memory and in AppPref, and refreshes the record from the cloud through
 * the subclass's getAccessToken. That record decides which Google Assistant link an item belongs
 * to and whether to ask Home Graph to resync. A cached Home Graph token is reused until expires_in
 * runs out, and the local product table is reloaded when stored rows carry another version. A
 * keyed queue lets callers park up to five callbacks per request key and collect them together
 * later.
 */
package rogo.iot.module.rogocore.cloud.clouddb;

import android.content.Context;
import android.util.ArrayMap;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import rogo.iot.module.rogocore.cloud.api.IApiBase;
import rogo.iot.module.rogocore.cloud.api.callback.RequestHttpCallback;
import rogo.iot.module.rogocore.cloud.api.callback.SuccessStatusCallback;
import rogo.iot.module.rogocore.config.CloudUrl;
import rogo.iot.module.rogocore.dao.AppDao;
import rogo.iot.module.rogocore.define.entity.RogoDevice;
import rogo.iot.module.rogocore.define.entity.RogoProduct;
import rogo.iot.module.rogocore.define.entity.RogoScenario;
import rogo.iot.module.rogocore.define.entity.UserExtra;
import rogo.iot.module.rogocore.define.extrainfo.UserExtraData;
import rogo.iot.module.rogocore.homegraph.HomegraphToken;
import rogo.iot.module.rogocore.http.HttpPostJsonTask;
import rogo.iot.module.rogocore.http.IHttpTask;
import rogo.iot.module.rogocore.sdk.callback.GetTokenCallback;
import rogo.iot.module.rogocore.service.callback.OnGetHomeGraphToken;
import rogo.iot.module.rogocore.utils.AppPref;
import rogo.iot.module.rogocore.utils.LogR;
import rogo.iot.module.rogocore.utils.TimeUtil;
import rogo.iot.module.rogocore.utils.json.JsonUtils;

/**
 * Subclasses supply getAccessToken, whose callback yields a urlArg that is formatted into each
 * CloudUrl path and the access token sent with the request; every cloud call here waits on that
 * callback first.
 */
public abstract class CloudDbBase extends IApiBase {
    private final String TAG = "CloudDbBase";
    private Context context;

    private String locationId;          // hub hien tai dang duoc dung

    /**
     * Lazily filled by getEnpoint from mUserExtra and kept for the object's lifetime, so a later
     * change to the endpoint in mUserExtra is not picked up here.
     */
    private String mEndpoint = null;

    JsonUtils jsonUtils = new JsonUtils();
    private UserExtra mUserExtra;

    private final String CLOUD_VERSION_KEY = "cloudversion";
    /**
     * Stamped on every product row by syncAllProduct and compared by checkSyncProduct, so changing
     * this number forces one full product reload on the next check.
     */
    private int PRODUCTLISTVERSION = 109;
    private TimeUtil timeUtil;

    /**
     * In-memory cache shared by both token getters; it is also written to the "homegrap_token"
     * pref, but the constructor does not read that pref back.
     */
    private HomegraphToken homegraphToken;
    /**
     * The cached token is reused while the seconds TimeUtil.getSecondsFromTime gives for its
     * stored fetch time stay below expires_in, e.g. 3000 against 3600 returns it without a
     * request. At 3600 or more, a new token is fetched.
     */
    public void getHomeGraphToken(String lastKnowAccessToken, OnGetHomeGraphToken onGetHomeGraphToken) {
        if (homegraphToken != null) {
            long diffSecond = TimeUtil.getSecondsFromTime(homegraphToken.getGetTime());
            if (diffSecond < homegraphToken.getExpires_in()) {
                onGetHomeGraphToken.onAccessToken(homegraphToken.getAccess_token());
                return;
            }
        }
        HttpPostJsonTask task = new HttpPostJsonTask("https://functions.example/homegraphToken", "{}") {
            @Override
            protected void onResultFromRequest(IHttpTask.HttpResponse result) {
                // On a non-success response, onGetHomeGraphToken is never called, so callers get
                // no signal on failure.
                if (result.isSuccessCode()) {
                    homegraphToken = jsonUtils.fromJson(result.getResult(), HomegraphToken.class);
                    // The fetch time is stamped locally in milliseconds, because the expiry check
                    // above measures age from this value rather than from anything in the
                    // response.
                    homegraphToken.setGetTime(new Date().getTime());
                    AppPref.instance().setString("homegrap_token", jsonUtils.toJson(homegraphToken));
                    onGetHomeGraphToken.onAccessToken(homegraphToken.getAccess_token());
                }
            }
        };
        task.executeTask(lastKnowAccessToken);
    }

    /**
     * Same cache-then-fetch flow and storage as getHomeGraphToken, with the same shared
     * homegraphToken field.
     */
    public void getHomeGraphToken2(String lastKnowAccessToken, OnGetHomeGraphToken onGetHomeGraphToken) {
        if (homegraphToken != null) {
            long diffSecond = TimeUtil.getSecondsFromTime(homegraphToken.getGetTime());
            if (diffSecond < homegraphToken.getExpires_in()) {
                onGetHomeGraphToken.onAccessToken(homegraphToken.getAccess_token());
                return;
            }
        }
        HttpPostJsonTask task = new HttpPostJsonTask("https://functions.example/homegraphToken", "{}") {
            @Override
            protected void onResultFromRequest(IHttpTask.HttpResponse result) {
                if (result.isSuccessCode()) {
                    homegraphToken = jsonUtils.fromJson(result.getResult(), HomegraphToken.class);
                    homegraphToken.setGetTime(new Date().getTime());
                    AppPref.instance().setString("homegrap_token", jsonUtils.toJson(homegraphToken));
                    onGetHomeGraphToken.onAccessToken(homegraphToken.getAccess_token());
                }
            }
        };
        task.executeTask(lastKnowAccessToken);
    }

    public void removeKeyUserExtraInfo(String key, SuccessStatusCallback successStatusCallback) {

    }

    /**
     * Only entries of type 1 are considered. Linking 1 or 2 matches the device's group id against
     * grps, and linking 3 matches its location id against locs. The key of the first match in map
     * iteration order is returned. A device without a location id yields null, even when its group
     * would match.
     */
    protected String getIdGoogleAssistantToSync(RogoDevice rogoDevice) {
        if (mUserExtra != null && rogoDevice != null) {
            String locationId = rogoDevice.getLocationId();
            String groupId = rogoDevice.getGroupId();
            if (locationId == null)
                return null;
            for (Map.Entry<String, UserExtraData> entry : mUserExtra.getExtraInfo().entrySet()) {
                UserExtraData userExtraData = entry.getValue();
                if (userExtraData.getType() == 1) {
                    if (userExtraData.getLinking() == 1
                            || userExtraData.getLinking() == 2) {
                        if (groupId != null && userExtraData.getGrps() != null) {
                            for (String s : userExtraData.getGrps()) {
                                if (s.equals(groupId))
                                    return entry.getKey();
                            }
                        }
                    } else if (userExtraData.getLinking() == 3) {
                        if (userExtraData.getLocs() != null) {
                            for (String s : userExtraData.getLocs()) {
                                if (s.equals(locationId))
                                    return entry.getKey();
                            }
                        }
                    }
                }
            }
        }
        return null;
    }
    /**
     * Returns the key of the first type-1 entry whose scenarios list contains the scenario uuid,
     * or null when none does; a null uuid never matches because equals is called on the list
     * element.
     */
    protected String getIdGoogleAssistantToSync(RogoScenario rogoScenario) {
        if (mUserExtra != null && rogoScenario != null) {
            String uuid = rogoScenario.getUuid();
            for (Map.Entry<String, UserExtraData> entry : mUserExtra.getExtraInfo().entrySet()) {
                UserExtraData userExtraData = entry.getValue();
                if (userExtraData.getType() == 1) {
                    String[] scenarios = userExtraData.getScenarios();
                    if (scenarios != null) {
                        for (String s : scenarios) {
                            if (s.equals(uuid))
                                return entry.getKey();
                        }
                    }
                }
            }
        }
        return null;
    }
    /**
     * True only when the extra info has a "GA" entry whose status is 1; a missing record, a
     * missing map or any other status yields false.
     */
    protected boolean needSyncToGoogleAssistant() {
        if (mUserExtra == null)
            return false;
        if (mUserExtra.getExtraInfo() == null)
            return false;
        if (mUserExtra.getExtraInfo().containsKey("GA")) {
            if (mUserExtra.getExtraInfo().get("GA").getStatus() == 1) {
                return true;
            }
        }
        return false;
    }
    /**
     * Gets a Home Graph token, then posts {"agentUserId":"<userId>"} to requestSync with it. The
     * empty string passed as lastKnowAccessToken is only used if a fresh token must be fetched.
     * The requestSync response is ignored.
     */
    public void checkNeedRequestSyncGoogleAsssitant() {
        if (needSyncToGoogleAssistant()) {
            getHomeGraphToken("", new OnGetHomeGraphToken() {
                @Override
                public void onAccessToken(String newAccessToken) {
                    HttpPostJsonTask httpPostJsonTask = new HttpPostJsonTask("https://homegraph.googleapis.com/v1/devices:requestSync",
                            String.format("{\"agentUserId\":\"%s\"}", getUserId())) {
                        @Override
                        protected void onResultFromRequest(IHttpTask.HttpResponse result) {

                        }
                    };
                    httpPostJsonTask.executeTask(newAccessToken);
                }
            });
        }
    }


    /**
     * Restores the location id and the last saved user extra from AppPref; without a saved one, an
     * empty UserExtra is used, so getters such as getUserId do not hit a null record.
     */
    public CloudDbBase(Context context) {
        this.context = context;
        timeUtil = new TimeUtil();
        locationId = AppPref.instance().getString("app_location_id", null);
        String json = AppPref.instance().getString("userextra", null);
        if (json != null)
            mUserExtra = jsonUtils.fromJson(json, UserExtra.class);
        else
            mUserExtra = new UserExtra();
        LogR.D(TAG, "mUserExtra", jsonUtils.toJson(mUserExtra));
    }

    public String getCurrentTimeUTC() {
        return TimeUtil.getTimeString(new Date(), "UTC");
    }

    public int getSecondsBetweenTime(String time1, String time2) {
        return TimeUtil.getSecondsBetweenTime(time1, time2);
    }

    public String getUserId() {
        return mUserExtra.getUserId();
    }

    protected abstract void getAccessToken(GetTokenCallback getTokenCallback);

    public Context getContext() {
        return context;
    }

    /**
     * Example: an endpoint of "ab-cd" is returned and cached as "abcd", since every hyphen is
     * removed.
     */
    public String getEnpoint() {
        if (mEndpoint == null) {
            LogR.D(TAG, "mUserExtra == null ?", mUserExtra == null);
            if (mUserExtra != null) {
                LogR.D(TAG, "mUserExtra == null ?", jsonUtils.toJson(mUserExtra));
            }
            mEndpoint = mUserExtra.getEndpoint();
            if (mEndpoint.contains("-"))
                mEndpoint = mEndpoint.replace("-", "");
        }
        return mEndpoint;
    }

    // get app location Id, saved in app pref
    public String getAppLocationId() {
        LogR.D(TAG, "getAppLocationId", locationId);
        return locationId;
    }
    public void setAppLocationId(String locationId) {
        LogR.D(TAG, "setAppLocationId", locationId);
        this.locationId = locationId;
        AppPref.instance().setString("app_location_id", locationId);
    }

    /**
     * Clears the location id, the DAO and all prefs; this method does not reset mUserExtra,
     * mEndpoint or homegraphToken in memory.
     */
    public void signOut() {
        locationId = null;
        AppDao.signOut();
        AppPref.instance().clearPref();
    }

    /* ------------------------------------------------------------------------------------------------------------
     |                                        Source sync user extra data                                          |
     |------------------------------------------------------------------------------------------------------------- */
    // -----------------------------------------------------------------------------------------------------------
    // User extra data
    // after user extra data responsed, call to this function to check the extra info entries
    private void checkWhatNewInUserExtraInfo() {
        if (mUserExtra != null) {
            if (mUserExtra.getExtraInfo() != null) {
                for (Map.Entry<String, UserExtraData> entry : mUserExtra.getExtraInfo().entrySet()) {
                    UserExtraData userExtraData = entry.getValue();
                    if (userExtraData.getType() != 1)
                        continue;
                }
            }
        }
    }
    // API sync user extra data
    protected void syncUserExtraData(RequestHttpCallback<UserExtra> requestCallback) {
        // Adapts the status callback to a RequestHttpCallback, handing back mUserExtra as it
        // stands once the refresh succeeded.
        syncUserExtraData(new SuccessStatusCallback() {
            @Override
            public void onSuccess() {
                requestCallback.onSuccess(mUserExtra);
            }

            @Override
            public void onFailure(int errorCode, String error) {
                requestCallback.onFailure(errorCode, error);
            }
        });
    }
    // API sync user extra data
    protected void syncUserExtraData(SuccessStatusCallback successStatusCallback) {
        // The order matters: the parsed record is saved under "userextra" (the key the constructor
        // reads) before the entries are checked and the caller is notified. On failure, mUserExtra
        // and the pref keep their old values.
        getAccessToken((urlArg, accessToken) -> {
            String url = String.format(CloudUrl.ROOTURL + CloudUrl.URL_GET_USEREXTRA, urlArg);
            getRequest(url, accessToken, response -> {
                if (response.isSuccessCode()) {
                    mUserExtra = jsonUtils.fromJson(response.getResult(), UserExtra.class);
                    AppPref.instance().setString("userextra", jsonUtils.toJson(mUserExtra));
                    checkWhatNewInUserExtraInfo();
                    successStatusCallback.onSuccess();
                } else {
                    successStatusCallback.onFailure(response.getCodeResponse(), response.getResult());
                }
            });
        });
    }
    public UserExtra getUserExtra() {
        return mUserExtra;
    }

    // -----------------------------------------------------------------------------------------------------------
    // product table
    public void checkSyncProduct(SuccessStatusCallback successStatusCallback) {
        LogR.D(TAG, "checkSyncProduct");
        // An empty table, or any row whose version differs from PRODUCTLISTVERSION (e.g. a row
        // stored with 108 while the constant is 109), triggers a full sync; the loop stops at the
        // first mismatch.
        List<RogoProduct> productList = AppDao.productDb().getAll();
        boolean requireSyncProductsVersionlist = false;
        if (productList.size() > 0) {
            for (RogoProduct product : productList) {
                if (product.getVersion() != PRODUCTLISTVERSION) {
                    requireSyncProductsVersionlist = true;
                    break;
                }
            }
        }
        else
            requireSyncProductsVersionlist = true;

        if (requireSyncProductsVersionlist) {                   // product list missing locally or outdated
            // need sync to get product information
            LogR.D(TAG, "Require sync product by version is difference");
            syncAllProduct(successStatusCallback);
        } else {
            // Unlike syncAllProduct, this path calls the callback without a null check, so callers
            // must pass one.
            successStatusCallback.onSuccess();
        }
    }
    // get product table from cloud and save to local database
    public void syncAllProduct(SuccessStatusCallback successStatusCallback) {
        LogR.D(TAG, "syncAllProduct");
        getAccessToken((urlArg, accessToken) -> {

            String url = String.format(CloudUrl.ROOTURL + CloudUrl.URL_GET_ALL_PRODUCTS, urlArg);
            getRequest(url, accessToken, response -> {
                if (response.isSuccessCode()) {
                    Type type = new TypeToken<ArrayList<RogoProduct>>() {}.getType();
                    List<RogoProduct> productList = jsonUtils.fromJson(response.getResult(), type);

                    // store to database
                    AppDao.productDb().clear();

                    for (RogoProduct product : productList) {
                        product.setVersion(PRODUCTLISTVERSION);
                        AppDao.productDb().insert(product);
                    }

                    if (successStatusCallback != null)
                        successStatusCallback.onSuccess();
                } else {
                    if (successStatusCallback != null)
                        successStatusCallback.onFailure(response.getCodeResponse(), response.getResult());
                }
            });
        });
    }
    // -----------------------------------------------------------------------------------------------------------
    // cloud version
    public void updateCloudVersionTo(int version, SuccessStatusCallback successStatusCallback) {
        getAccessToken((urlArg, accessToken) -> {
            String url = String.format(CloudUrl.ROOTURL + CloudUrl.URL_UPDATE_USEREXTRAINFO, urlArg);
            // For version 3 the body is {"key":"cloudversion","value":{"version":3, "type":2 }}.
            // Being type 2, this entry is skipped by the type-1 filters used for Google Assistant.
            String data = String.format("{\"key\":\"%s\",\"value\":{\"version\":%d, \"type\":2 }}", CLOUD_VERSION_KEY, version);
            new HttpPostJsonTask(url, data) {
                @Override
                protected void onResultFromRequest(IHttpTask.HttpResponse result) {
                    if (result.isSuccessCode()) {
                        // The returned record replaces mUserExtra in memory only; it is not
                        // written to the "userextra" pref the way syncUserExtraData does.
                        mUserExtra = jsonUtils.fromJson(result.getResult(), UserExtra.class);
                        if (successStatusCallback != null)
                            successStatusCallback.onSuccess();
                    } else {
                        if (successStatusCallback != null)
                            successStatusCallback.onFailure(result.getCodeResponse(), result.getResult());
                    }
                }
            }.executeTask(accessToken);
        });
    }

    // -----------------------------------------------------------------------------------------------------------
    // queues contains callback of each requests, up to 5 callbacks per key
    // each request call addRequestHttpToQueue to temp saving this request
    // getRequestHttpInQueues returns the saved callbacks and removes them from the queue
    ArrayMap<String, RequestHttpCallback[]> queues = new ArrayMap<>();
    /**
     * Fills the first empty slot of the key's five-slot array, or creates the array with this
     * callback first. When all five slots are taken, the loop finds no null and the callback is
     * not stored.
     */
    public synchronized void addRequestHttpToQueue(String key, RequestHttpCallback requestHttpCallback) {
        RequestHttpCallback[] requestHttpCallbacks = queues.get(key);
        if (requestHttpCallbacks != null) {
            for (int i = 0; i < requestHttpCallbacks.length; ++i) {
                if (requestHttpCallbacks[i] == null) {
                    requestHttpCallbacks[i] = requestHttpCallback;
                    break;
                }
            }
        } else {
            queues.put(key, new RequestHttpCallback[] {requestHttpCallback, null, null, null, null});
        }
    }

    /**
     * Hands over the whole array, including any null slots, so callers must skip nulls. Removing
     * the key means the next add for it starts a fresh array; an unknown key gives an empty array,
     * never null.
     */
    public synchronized RequestHttpCallback[] getRequestHttpInQueues(String key) {
        RequestHttpCallback[] requestHttpCallbacks = queues.get(key);
        if (requestHttpCallbacks == null)
            return new RequestHttpCallback[0];
        queues.remove(key);
        return requestHttpCallbacks;
    }
}
