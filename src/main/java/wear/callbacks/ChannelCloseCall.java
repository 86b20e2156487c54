/*
 * Passes a listener to channel.T0: a casts the listener to c_2.a_2 before the call, and b does
 * nothing.
 */
package wear.callbacks;

import com.google.android.gms.wearable.internal.zzbj;

final class ChannelCloseCall implements com.google.android.gms.common.api.internal.j_2.b_2 {
    final zzbj channel;

    ChannelCloseCall(zzbj channel) {
        this.channel = channel;
    }

    @Override
    public final void a(Object listener) {
        channel.T0((com.google.android.gms.wearable.c_2.a_2) listener);
    }

    @Override
    public final void b() {}
}
