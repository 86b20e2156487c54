package u7;

import com.solrerio.batterychargeralarm.R;

// Menu resources of the About screen.
public final class Menus {
    /**
     * The field is not final, so callers read the id at run time.
     */
    public static int about = R.menu.about_menu;
}
