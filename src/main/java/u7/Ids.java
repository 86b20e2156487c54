package u7;

import com.solrerio.batterychargeralarm.R;

// Menu item ids of the About screen.
public final class Ids {
    /**
     * AboutTest clicks these same ids to reach each menu action.
     */
    public static int aboutItem = R.id.about_item;
    public static int privacyItem = R.id.privacy_item;
    public static int consentItem = R.id.consent_item;
}
