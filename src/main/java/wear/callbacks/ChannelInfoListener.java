/*
 * Turns a zzeb reply into a ChannelResult whose Status comes from field b and whose channel comes
 * from field c.
 */
package wear.callbacks;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.wearable.internal.zzeb;

final class ChannelInfoListener extends ListenerAdapter {

    public ChannelInfoListener(com.google.android.gms.common.api.internal.e_2 callback) {
        super(callback);
    }

    @Override
    public final void onChannelResponse(zzeb response) {
        ChannelHandle channel;
        Status status = StatusFactory.create(response.b);
        // A null c leaves the channel null instead of wrapping null in a ChannelHandle, so the
        // result then carries only the status.
        if (response.c == null) {
            channel = null;
        } else {
            channel = new ChannelHandle(response.c);
        }
        deliverResult(new ChannelResult(status, channel));
    }
}
