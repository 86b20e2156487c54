// Stand-in for the ad consent library's consent form: a local dialog offering the ad options the
// builder enabled, reporting through the form listener (no web form is fetched).
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

public class ConsentForm {
    private final Context context;
    private final URL privacyPolicyUrl;
    private final ConsentFormListener listener;
    private final boolean personalizedOption;
    private final boolean nonPersonalizedOption;
    private AlertDialog dialog;
    private boolean closed;

    private ConsentForm(Builder builder) {
        context = builder.context;
        privacyPolicyUrl = builder.privacyPolicyUrl;
        listener = builder.listener != null ? builder.listener : new ConsentFormListener() {
        };
        personalizedOption = builder.personalizedOption;
        nonPersonalizedOption = builder.nonPersonalizedOption;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (privacyPolicyUrl == null) {
                listener.onConsentFormError("No privacy policy URL");
                return;
            }
            if (!personalizedOption && !nonPersonalizedOption) {
                listener.onConsentFormError("No ad option enabled");
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle("Ads")
                    .setMessage("Choose how ads may be shown. Privacy policy: " + privacyPolicyUrl)
                    .setOnCancelListener(d -> close(ConsentStatus.UNKNOWN));
            if (personalizedOption) {
                builder.setPositiveButton("Personalised ads", (d, which) -> close(ConsentStatus.PERSONALIZED));
            }
            if (nonPersonalizedOption) {
                builder.setNegativeButton("Non-personalised ads",
                        (d, which) -> close(ConsentStatus.NON_PERSONALIZED));
            }
            dialog = builder.create();
            listener.onConsentFormLoaded();
        });
    }

    public void show() {
        if (dialog == null) {
            listener.onConsentFormError("Consent form is not loaded");
            return;
        }
        closed = false;
        dialog.show();
        listener.onConsentFormOpened();
    }

    private void close(ConsentStatus status) {
        if (!closed) {
            closed = true;
            // userPrefersAdFree is always false here because this stub has no ad-free choice,
            // which the real form offers through withAdFreeOption.
            listener.onConsentFormClosed(status, false);
        }
    }

    public static class Builder {
        private final Context context;
        private final URL privacyPolicyUrl;
        private ConsentFormListener listener;
        private boolean personalizedOption;
        private boolean nonPersonalizedOption;

        public Builder(Context context, URL privacyPolicyUrl) {
            this.context = context;
            this.privacyPolicyUrl = privacyPolicyUrl;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            personalizedOption = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            nonPersonalizedOption = true;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
