// Stand-in for the old support library's android.support.v4.app.NotificationCompat (not served in this build's
// registry), handing on to androidx.core's NotificationCompat, under the obfuscated names the code calls.
// Builder: a(int) = setSmallIcon, a(CharSequence) = setContentTitle, b(CharSequence) = setContentText,
// b(int) = setDefaults, a(String) = setGroup, a() = build(). Action.Builder: a() = build().
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public final class NotificationCompat {

    private NotificationCompat() {
    }

    public static final class Action {

        final androidx.core.app.NotificationCompat.Action action;

        Action(androidx.core.app.NotificationCompat.Action action) {
            this.action = action;
        }

        public static final class Builder {

            private final androidx.core.app.NotificationCompat.Action.Builder builder;

            public Builder(int icon, CharSequence title, PendingIntent intent) {
                builder = new androidx.core.app.NotificationCompat.Action.Builder(icon, title, intent);
            }

            public Builder addRemoteInput(RemoteInput remoteInput) {
                builder.addRemoteInput(remoteInput.input);
                return this;
            }

            public Action a() {
                return new Action(builder.build());
            }
        }
    }

    public static final class Builder {

        private final androidx.core.app.NotificationCompat.Builder builder;

        @SuppressWarnings("deprecation")
        public Builder(Context context) {
            builder = new androidx.core.app.NotificationCompat.Builder(context);
        }

        public Builder a(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public Builder a(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public Builder b(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public Builder b(int defaults) {
            builder.setDefaults(defaults);
            return this;
        }

        public Builder a(String groupKey) {
            builder.setGroup(groupKey);
            return this;
        }

        public Builder setLargeIcon(Bitmap icon) {
            builder.setLargeIcon(icon);
            return this;
        }

        public Builder addAction(Action action) {
            builder.addAction(action.action);
            return this;
        }

        public Notification a() {
            return builder.build();
        }
    }
}
