package wear.callbacks;

/**
 * An empty implementation of {@link com.google.android.gms.wearable.f_2}.
 */
public final class WearableApiImpl
        implements com.google.android.gms.wearable.f_2 {
    /**
     * Holds no state; the interface is implemented with no members.
     */
    public WearableApiImpl() {
    }
}
