/*
 * Shared HTTP helpers for the cloud API classes. Each request method wraps a one-off HttpGetTask
 * or HttpPostJsonTask, hands the token to executeTask, and forwards the HttpResponse passed to
 * onResultFromRequest to OnResponseRequest.onSuccess without checking its status. Callers decide
 * success with isSuccessCode and pass failures to notifyError. JSON bodies are built with the
 * single static JsonAttributeUtils returned by getJsonUtils.
 */
package rogo.iot.module.rogocore.cloud.api;

import rogo.iot.module.rogocore.cloud.api.callback.IBaseHttpCallback;
import rogo.iot.module.rogocore.http.HttpGetTask;
import rogo.iot.module.rogocore.http.HttpPostJsonTask;
import rogo.iot.module.rogocore.http.IHttpTask;
import rogo.iot.module.rogocore.utils.LogR;
import rogo.iot.module.rogocore.utils.json.JsonAttributeUtils;

public class IApiBase {
    private final static String TAG = "IApiBase";
    private static final Object lock = new Object();
    private static final JsonAttributeUtils jsonUtils = new JsonAttributeUtils();

    public static JsonAttributeUtils getJsonUtils() {
        synchronized (lock) {
            return jsonUtils;
        }
    }

    /**
     * Logs the status code and body, then hands both to onFailure; a null callback is allowed, and
     * then the error is only logged.
     */
    protected static void notifyError(IHttpTask.HttpResponse httpResponse, IBaseHttpCallback iBaseHttpCallback) {
        LogR.D(TAG,httpResponse.getCodeResponse()+":httpResponse::"+httpResponse.getResult());
        if (iBaseHttpCallback != null) {
            iBaseHttpCallback.onFailure(httpResponse.getCodeResponse(), httpResponse.getResult());
        }
    }

    public static void getRequest(String fullUrl, String token, OnResponseRequest onResponseRequest) {
        HttpGetTask httpGetTask = new HttpGetTask(fullUrl) {
            @Override
            protected void onResultFromRequest(IHttpTask.HttpResponse result) {
                onResponseRequest.onSuccess(result);
            }
        };

        httpGetTask.executeTask(token);
    }

    public static void postRequest(String fullUrl, String token, Object obj, OnResponseRequest onResponseRequest) {
        LogR.E("postRequest",fullUrl,getJsonUtils().toJson(obj));
        // A null obj sends the literal body {} instead of a serialized object.
        HttpPostJsonTask httpPostJsonTask = new HttpPostJsonTask(fullUrl,obj != null ? getJsonUtils().toJson(obj) : "{}") {
            @Override
            protected void onResultFromRequest(IHttpTask.HttpResponse result) {
                onResponseRequest.onSuccess(result);
            }
        };
        httpPostJsonTask.executeTask(token);
    }

    public static void postRequest(String fullUrl, String token, String content,OnResponseRequest onResponseRequest) {
        LogR.E("postRequest",fullUrl,content);
        // The string is used as the body as is, with no JSON serialization.
        HttpPostJsonTask httpPostJsonTask = new HttpPostJsonTask(fullUrl,content) {
            @Override
            protected void onResultFromRequest(IHttpTask.HttpResponse result) {
                onResponseRequest.onSuccess(result);
            }
        };
        httpPostJsonTask.executeTask(token);
    }

    public static void deleteRequest(String fullUrl, String token, String idToRemove, OnResponseRequest onResponseRequest) {
        // Sends a POST through HttpPostJsonTask whose body holds only the id: idToRemove "a1"
        // gives {"uuid":"a1"}.
        String jsonBody = String.format("{\"uuid\":\"%s\"}", idToRemove);
        HttpPostJsonTask httpPostJsonTask = new HttpPostJsonTask(fullUrl, jsonBody) {
            @Override
            protected void onResultFromRequest(IHttpTask.HttpResponse result) {
                onResponseRequest.onSuccess(result);
            }
        };
        httpPostJsonTask.executeTask(token);
    }

    /**
     * Gets each response the task reports, unfiltered by status, so implementations must check
     * isSuccessCode themselves.
     */
    public interface OnResponseRequest {
        void onSuccess(IHttpTask.HttpResponse httpResponse);
    }
}
