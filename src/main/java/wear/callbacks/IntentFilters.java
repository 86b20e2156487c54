/*
 * Builds IntentFilter objects for an action, either matching any wear URI or narrowed to the parts
 * of a given Uri.
 */
package wear.callbacks;

import android.content.IntentFilter;
import android.net.Uri;

public final class IntentFilters {

    // Matches the action for any "wear" URI, whatever its authority.
    public static IntentFilter createActionFilter(String action) {
        IntentFilter intentFilter = new IntentFilter(action);
        intentFilter.addDataScheme("wear");
        intentFilter.addDataAuthority("*", null);
        return intentFilter;
    }

    /**
     * Adds only the Uri parts that are non-null: scheme, then authority with port, then path with
     * the given match type.
     */
    public static IntentFilter createUriFilter(String action, Uri uri, int filterPathType) {
        IntentFilter intentFilter = new IntentFilter(action);
        if (uri.getScheme() != null) {
            intentFilter.addDataScheme(uri.getScheme());
        }
        if (uri.getAuthority() != null) {
            // The port goes in as text. A Uri with no port has getPort return -1, so the filter
            // gets the port "-1".
            intentFilter.addDataAuthority(uri.getAuthority(), Integer.toString(uri.getPort()));
        }
        if (uri.getPath() != null) {
            intentFilter.addDataPath(uri.getPath(), filterPathType);
        }
        return intentFilter;
    }
}
