/*
 * Copies five layout resource ids from the generated R class into non-final static int fields,
 * which are read at run time.
 */
package res;

import com.solrerio.batterychargeralarm.R;

// The app's layouts.
public final class LayoutIds {
    public static int activity_history = R.layout.activity_history;
    public static int activity_input = R.layout.activity_input;
    public static int activity_main = R.layout.activity_main;
    public static int item_recyclerview = R.layout.item_recyclerview;
    public static int list_item = R.layout.list_item;
}
