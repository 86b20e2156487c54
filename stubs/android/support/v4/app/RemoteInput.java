// Stand-in for the old support library's android.support.v4.app.RemoteInput (not served in this build's registry),
// handing on to androidx.core's RemoteInput; Builder.a() = build().
package android.support.v4.app;

import android.content.Intent;
import android.os.Bundle;

public final class RemoteInput {

    final androidx.core.app.RemoteInput input;

    RemoteInput(androidx.core.app.RemoteInput input) {
        this.input = input;
    }

    public static Bundle getResultsFromIntent(Intent intent) {
        return androidx.core.app.RemoteInput.getResultsFromIntent(intent);
    }

    public static final class Builder {

        private final androidx.core.app.RemoteInput.Builder builder;

        public Builder(String resultKey) {
            builder = new androidx.core.app.RemoteInput.Builder(resultKey);
        }

        public Builder setLabel(CharSequence label) {
            builder.setLabel(label);
            return this;
        }

        public Builder setChoices(CharSequence[] choices) {
            builder.setChoices(choices);
            return this;
        }

        public Builder setAllowFreeFormInput(boolean allow) {
            builder.setAllowFreeFormInput(allow);
            return this;
        }

        public RemoteInput a() {
            return new RemoteInput(builder.build());
        }
    }
}
