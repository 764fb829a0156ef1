package rogo.iot.module.rogocore.http;

/**
 * GET request; the response is handed to onResultFromRequest on the main thread (see IHttpTask).
 */
public abstract class HttpGetTask implements IHttpTask {
    private final String url;

    public HttpGetTask(String url) {
        this.url = url;
    }

    protected abstract void onResultFromRequest(IHttpTask.HttpResponse result);

    /**
     * Starts the request. token[0], when given and not empty, is sent as the Bearer token.
     */
    public void executeTask(String... token) {
        IHttpTask.execute("GET", url, token, null, this::onResultFromRequest);
    }
}
