package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' ApiException (not served): a failed call with its status code,
 * 12501 for a sign-in that was cancelled.
 */
public class ApiException extends Exception {
    private final int statusCode;

    public ApiException(int statusCode) {
        super(String.valueOf(statusCode));
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
