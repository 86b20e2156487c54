// Stand-in for Play Services' Wearable under its obfuscated name q (not served in this build's registry):
// a = DataApi, b = CapabilityApi, c = MessageApi, d = NodeApi, l = API.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;

public final class q {

    public static final e a = Wearable.DataApi;
    public static final com.google.android.gms.wearable.a b = new com.google.android.gms.wearable.a();
    public static final k c = Wearable.MessageApi;
    public static final n d = Wearable.NodeApi;
    public static final Api l = Wearable.API;

    private q() {
    }
}
