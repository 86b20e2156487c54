// Stand-in for Play Services' Wearable under its obfuscated name i_2 (not served in this build's registry):
// c(context) = getDataClient, e(context) = getMessageClient.
package com.google.android.gms.wearable;

import android.content.Context;

public final class i_2 {

    private i_2() {
    }

    public static e_2 c(Context context) {
        return new e_2();
    }

    public static g_2 e(Context context) {
        return new g_2();
    }
}
