/*
 * Status callback whose onStatus discards the Status it receives.
 */
package wear.callbacks;

import com.google.android.gms.common.api.Status;

final class EmptyStatusListener extends WearableCallbacks {
    EmptyStatusListener() {
    }

    @Override
    public final void onStatus(Status status) {
    }
}
