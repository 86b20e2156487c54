/*
 * Keeps one drawable resource id in a public static field for notifications.
 */
package app.listeners;

import com.solrerio.batterychargeralarm.R;

// Notification small icon.
public final class ResourceIdsDrawable {
    public static int notificationIcon = R.drawable.ic_stat_notify;
}
