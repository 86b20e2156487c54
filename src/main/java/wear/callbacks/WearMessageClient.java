/*
 * Adds and drops message listeners and sends messages. s passes a MESSAGE_RECEIVED filter to
 * registerMessageListener. That method pairs a MessageListenerRegistration with a
 * MessageListenerRemoval for the same key, under a holder tagged "MessageListener", before calling
 * g. t gets a holder the same way and passes its b() value to h. u sends a payload through the
 * dispatcher field.
 */
package wear.callbacks;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;

import com.google.android.gms.tasks.Task;

public final class WearMessageClient extends com.google.android.gms.wearable.g_2 {

    final WearableApiImpl dispatcher = new WearableApiImpl();

    public WearMessageClient(Activity activity, com.google.android.gms.common.api.b_2.a_2 settings) {
        super(activity, settings);
    }

    public WearMessageClient(Context context, com.google.android.gms.common.api.b_2.a_2 settings) {
        super(context, settings);
    }

    private final Task registerMessageListener(com.google.android.gms.wearable.g_2.a_2 listenerKey, IntentFilter[] filters) {
        com.google.android.gms.common.api.internal.j_2 listenerHolder = com.google.android.gms.common.api.internal.k_2.a(listenerKey, m(), "MessageListener");
        // The key appears in three places: the holder lookup, the registration and the removal.
        // All three are fed into one builder chain whose built value goes to g.
        return g(com.google.android.gms.common.api.internal.o_2.a().e(listenerHolder).b(new MessageListenerRegistration(listenerKey, listenerHolder, filters)).d(new MessageListenerRemoval(listenerKey)).c(24016).a());
    }

    @Override
    public final Task<Void> s(com.google.android.gms.wearable.g_2.a_2 listenerKey) {
        return registerMessageListener(listenerKey, new IntentFilter[]{IntentFilters.createActionFilter("com.google.android.gms.wearable.MESSAGE_RECEIVED")});
    }

    @Override
    public final Task<Boolean> t(com.google.android.gms.wearable.g_2.a_2 listenerKey) {
        return h(androidx.core.util.h_2.h(com.google.android.gms.common.api.internal.k_2.a(listenerKey, m(), "MessageListener").b(), "Key must not be null"), 24007);
    }

    @Override
    public final Task<Integer> u(String nodeId, String path, byte[] payload) {
        WearableApiImpl dispatcher = this.dispatcher;
        com.google.android.gms.common.api.c_2 apiClient;
        // The client from b() is stored in apiClient first, so the same instance both receives the
        // SendMessageOperation through a and is passed into its constructor. The outcome of a and
        // StatusIntExtractor.INSTANCE are then passed to d3.h_2.a.
        return d3.h_2.a((apiClient = b()).a(new SendMessageOperation(dispatcher, apiClient, nodeId, path, payload)), StatusIntExtractor.INSTANCE);
    }
}
