/*
 * Empty final class that only declares that it implements a_2, adding no members.
 */
package wear.callbacks;

public final class WearableApi implements com.google.android.gms.wearable.a_2 {
}
