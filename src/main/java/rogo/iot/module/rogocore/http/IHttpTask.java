package rogo.iot.module.rogocore.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One HTTP request (GET or POST of a JSON body) run off the main thread by HttpURLConnection; https
 * URLs use the JVM/platform default trust store.
 * <p>
 * Access token: executeTask(token) sends a non-null, non-empty token as the header
 * {@code Authorization: Bearer <token>}; with no token, null or "" the request carries no
 * Authorization header. The token is never put in the URL (the API key travels in the path).
 * <p>
 * Result: every request ends with exactly one onResultFromRequest call, posted to the main looper,
 * whatever the status code. A transport failure (no connection, timeout, bad URL...) gives code -1
 * and the exception text as the result.
 */
public interface IHttpTask {
    int CONNECT_TIMEOUT_MS = 15000;
    int READ_TIMEOUT_MS = 30000;

    ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "rogo-http");
        thread.setDaemon(true);
        return thread;
    });

    interface OnHttpResult {
        void onResult(HttpResponse response);
    }

    /**
     * Runs the request on the shared pool and posts its response to the main looper.
     */
    static void execute(String method, String url, String[] token, String jsonBody, OnHttpResult onHttpResult) {
        final String accessToken = token != null && token.length > 0 ? token[0] : null;
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            HttpResponse response = request(method, url, accessToken, jsonBody);
            mainHandler.post(() -> onHttpResult.onResult(response));
        });
    }

    /**
     * Blocking request; jsonBody null sends no body.
     */
    static HttpResponse request(String method, String url, String accessToken, String jsonBody) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            connection.setRequestProperty("Accept", "application/json");
            if (accessToken != null && !accessToken.isEmpty()) {
                connection.setRequestProperty("Authorization", "Bearer " + accessToken);
            }
            if (jsonBody != null) {
                byte[] body = jsonBody.getBytes(StandardCharsets.UTF_8);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                connection.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            return new HttpResponse(code, readText(in));
        } catch (Exception e) {
            return new HttpResponse(-1, e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    static String readText(InputStream in) throws java.io.IOException {
        if (in == null) {
            return "";
        }
        try (InputStream input = in) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            for (int n = input.read(chunk); n != -1; n = input.read(chunk)) {
                buffer.write(chunk, 0, n);
            }
            return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Status code and body text of one completed request.
     */
    class HttpResponse {
        private final int codeResponse;
        private final String result;

        public HttpResponse(int codeResponse, String result) {
            this.codeResponse = codeResponse;
            this.result = result;
        }

        /**
         * True for 2xx only.
         */
        public boolean isSuccessCode() {
            return codeResponse >= 200 && codeResponse < 300;
        }

        /**
         * HTTP status, or -1 when no response arrived.
         */
        public int getCodeResponse() {
            return codeResponse;
        }

        /**
         * Response body ("" when empty), or the error text when no response arrived.
         */
        public String getResult() {
            return result;
        }
    }
}
