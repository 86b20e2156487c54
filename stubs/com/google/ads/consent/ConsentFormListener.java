// Stand-in for the ad consent library's consent form listener.
package com.google.ads.consent;

public abstract class ConsentFormListener {
    public void onConsentFormLoaded() {
    }

    public void onConsentFormOpened() {
    }

    public void onConsentFormClosed(ConsentStatus consentStatus, boolean userPrefersAdFree) {
    }

    public void onConsentFormError(String errorDescription) {
    }
}
