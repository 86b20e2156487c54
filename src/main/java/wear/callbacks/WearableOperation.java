/*
 * Base operation that supplies i_2.f to its parent and casts the argument of a to b3.e_2 before
 * passing it up.
 */
package wear.callbacks;

abstract class WearableOperation extends com.google.android.gms.common.api.internal.d_2 {
    public WearableOperation(com.google.android.gms.common.api.c_2 apiClient) {
        super(com.google.android.gms.wearable.i_2.f, apiClient);
    }

    @Override
    public final void a(Object obj) {
        super.a((b3.e_2) obj);
    }
}
