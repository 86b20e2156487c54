/*
 * Wraps a SharedPreferences instance, kept as a private read-only property.
 */
package batteryalarm.support

import android.content.SharedPreferences

class PreferenceStore(private val prefs: SharedPreferences) {
}
