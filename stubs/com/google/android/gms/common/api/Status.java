// Stand-in for Play Services' Status (not served in this build's registry), under the obfuscated member names the code calls:
// d() = isSuccess(), e() = getStatusCode().
package com.google.android.gms.common.api;

public final class Status {

    public static final int SUCCESS = 0;
    /** WearableStatusCodes.TARGET_NODE_NOT_CONNECTED */
    public static final int TARGET_NODE_NOT_CONNECTED = 4000;

    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean d() {
        return statusCode <= 0;
    }

    public int e() {
        return statusCode;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + statusCode + "}";
    }
}
