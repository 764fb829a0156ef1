// Stand-in for com.google.android.gms.common.api.ApiException: a failed Google Play services call,
// with its status code at the head of the message.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    public ApiException(int statusCode, String message) {
        super(statusCode + ": " + message);
    }
}
