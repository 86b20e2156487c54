// Stand-in for the old support library's android.support.v4.app.NotificationManagerCompat (not served in this
// build's registry), handing on to androidx.core's NotificationManagerCompat.
package android.support.v4.app;

import android.app.Notification;
import android.content.Context;

public final class NotificationManagerCompat {

    private final androidx.core.app.NotificationManagerCompat manager;

    private NotificationManagerCompat(Context context) {
        manager = androidx.core.app.NotificationManagerCompat.from(context);
    }

    public static NotificationManagerCompat from(Context context) {
        return new NotificationManagerCompat(context);
    }

    public void notify(int id, Notification notification) {
        manager.notify(id, notification);
    }

    public void cancel(int id) {
        manager.cancel(id);
    }
}
