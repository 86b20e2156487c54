package app.listeners;

import com.solrerio.batterychargeralarm.R;

// Notification large icon (the app icon).
public final class ResourceIdsImage {
    /**
     * Being a mipmap, the launcher bitmap for the screen density is picked.
     */
    public static int largeIcon = R.mipmap.ic_launcher;
}
