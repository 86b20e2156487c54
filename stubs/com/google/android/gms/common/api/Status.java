// Stand-in for Play Services' Status (not served in this build's registry).
package com.google.android.gms.common.api;

public final class Status {

    /**
     * Real Status lacks these int fields; CommonStatusCodes holds the codes.
     */
    public static final int SUCCESS = 0;
    /** WearableStatusCodes.TARGET_NODE_NOT_CONNECTED */
    public static final int TARGET_NODE_NOT_CONNECTED = 4000;

    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isSuccess() {
        return statusCode <= 0;
    }

    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + statusCode + "}";
    }
}
