package rogo.iot.module.rogocore.http;

/**
 * POST of a JSON body; the response is handed to onResultFromRequest on the main thread (see
 * IHttpTask).
 */
public abstract class HttpPostJsonTask implements IHttpTask {
    private final String url;
    private final String jsonBody;

    public HttpPostJsonTask(String url, String jsonBody) {
        this.url = url;
        this.jsonBody = jsonBody;
    }

    protected abstract void onResultFromRequest(IHttpTask.HttpResponse result);

    /**
     * Starts the request. token[0], when given and not empty, is sent as the Bearer token.
     */
    public void executeTask(String... token) {
        IHttpTask.execute("POST", url, token, jsonBody, this::onResultFromRequest);
    }
}
