/*
 * Empty class with no members of its own; WearDataClient keeps one instance in a field.
 */
package wear.callbacks;

public final class NoOpListener implements com.google.android.gms.wearable.d_2 {
}
