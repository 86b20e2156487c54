package g8;

/**
 * The app's web addresses: the host serving the privacy policy and the ad consent form.
 */
public final class AppConfig {
    public static final String HOST = "example.com";

    private AppConfig() {
    }

    public static String host() {
        return HOST;
    }

    public static String consentFormUrl() {
        // Built on host(), so changing HOST moves this address too.
        return "https://" + host() + "/privacy_policy.html";
    }
}
