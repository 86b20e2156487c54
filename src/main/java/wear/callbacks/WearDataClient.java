/*
 * Adds and drops data listeners. s builds one filter and passes it to registerDataListener. That
 * method gets a holder for the listener under the tag "DataListener" and builds a
 * ListenerRegistration and a RemoveRegistration for the same listener. It feeds the holder and
 * both objects into one builder chain whose result goes to g. t gets a holder the same way and
 * passes its b() value, checked with the message "Key must not be null", to h.
 */
package wear.callbacks;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;

import com.google.android.gms.tasks.Task;

public final class WearDataClient extends com.google.android.gms.wearable.e_2 {

    private final com.google.android.gms.wearable.d_2 noOpListener = new NoOpListener();

    public WearDataClient(Activity activity, com.google.android.gms.common.api.b_2.a_2 settings) {
        super(activity, settings);
    }

    public WearDataClient(Context context, com.google.android.gms.common.api.b_2.a_2 settings) {
        super(context, settings);
    }

    private final Task registerDataListener(com.google.android.gms.wearable.e_2.a_2 listener, IntentFilter[] intentFilterArray) {
        com.google.android.gms.common.api.internal.j_2 listenerHolder = com.google.android.gms.common.api.internal.k_2.a(listener, m(), "DataListener");
        // The registration receives the listener, its holder and the filters, while the removal
        // receives only the listener.
        ListenerRegistration listenerRegistration = new ListenerRegistration(listener, listenerHolder, intentFilterArray);
        RemoveRegistration removeRegistration = new RemoveRegistration(listener);
        return g(com.google.android.gms.common.api.internal.o_2.a().e(listenerHolder).b(listenerRegistration).d(removeRegistration).c(24015).a());
    }

    @Override
    public final Task<Void> s(com.google.android.gms.wearable.e_2.a_2 listener) {
        // The array holds exactly one filter, matching the DATA_CHANGED action on wear URIs of any
        // authority.
        return registerDataListener(listener, new IntentFilter[]{IntentFilters.createActionFilter("com.google.android.gms.wearable.DATA_CHANGED")});
    }

    @Override
    public final Task<Boolean> t(com.google.android.gms.wearable.e_2.a_2 listener) {
        return h(d3.i_2.k(com.google.android.gms.common.api.internal.k_2.a(listener, m(), "DataListener").b(), "Key must not be null"), 24005);
    }
}
