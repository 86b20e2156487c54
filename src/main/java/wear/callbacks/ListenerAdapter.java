/*
 * Base for listeners that keep one e_2 callback and give it a single result.
 */
package wear.callbacks;

class ListenerAdapter extends WearableCallbacks {

    private com.google.android.gms.common.api.internal.e_2 callback;

    public ListenerAdapter(com.google.android.gms.common.api.internal.e_2 callback) {
        this.callback = callback;
    }

    // Hands the result over once and then drops the callback.
    public final void deliverResult(Object obj) {
        com.google.android.gms.common.api.internal.e_2 callback = this.callback;
        if (callback != null) {
            callback.a(obj);
            // Clearing the field means a second call finds null and returns without calling a
            // again.
            this.callback = null;
        }
    }
}
