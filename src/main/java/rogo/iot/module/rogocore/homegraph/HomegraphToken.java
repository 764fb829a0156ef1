package rogo.iot.module.rogocore.homegraph;

/**
 * OAuth token for Home Graph as the token endpoint returns it (expires_in in seconds), plus the
 * local time in epoch milliseconds when it was fetched.
 */
public class HomegraphToken {
    private String access_token;
    private long expires_in;
    private long getTime;

    public String getAccess_token() {
        return access_token;
    }

    public long getExpires_in() {
        return expires_in;
    }

    public long getGetTime() {
        return getTime;
    }

    public void setGetTime(long getTime) {
        this.getTime = getTime;
    }
}
