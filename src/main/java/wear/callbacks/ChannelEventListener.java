/*
 * Turns a zzen reply into a ChannelEventResult and hands it to deliverResult. The result holds a
 * Status built from field b and the value in field c.
 */
package wear.callbacks;

import com.google.android.gms.wearable.internal.zzen;

final class ChannelEventListener extends ListenerAdapter {

    public ChannelEventListener(com.google.android.gms.common.api.internal.e_2 callback) {
        super(callback);
    }

    @Override
    public final void onEventResponse(zzen response) {
        deliverResult(new ChannelEventResult(StatusFactory.create(response.b), response.c));
    }
}
