/*
 * Gives typed access to a row layout whose CardView root holds four TextViews. The inflate
 * overloads load the row resource and pass the root to bind. bind checks the four children in a
 * fixed order and throws at the first one not found; otherwise it builds a binding with the root
 * cast to CardView. Each call creates a separate binding tied to the one view tree it was given,
 * and nothing is shared between bindings.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ViewIds;

public final class CardTextBinding implements ViewBinding {
    private final CardView rootView;

    /**
     * Holds the view with id list_textview1.
     */
    public final TextView levelsText;

    /**
     * Holds the view with id list_textview2.
     */
    public final TextView detailText;

    public final TextView dateText;

    public final TextView timeRangeText;

    private CardTextBinding(CardView rootView, TextView levelsText, TextView detailText,
            TextView dateText, TextView timeRangeText) {
        this.rootView = rootView;
        this.levelsText = levelsText;
        this.detailText = detailText;
        this.dateText = dateText;
        this.timeRangeText = timeRangeText;
    }

    @Override
    public CardView getRoot() {
        return rootView;
    }

    public static CardTextBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CardTextBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating against parent without attaching lets parent supply layout params;
        // attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(LayoutIds.list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CardTextBinding bind(View rootView) {
        // id always holds the last looked-up view id, so a missing view can be reported by name.
        int id;
        // Lookups stop at the first miss, so if list_textview2 and tvTime are both absent, only
        // list_textview2 is reported.
        missingId: {
            id = ViewIds.list_textview1;
            TextView listTextview1 = ViewBindings.findChildViewById(rootView, id);
            if (listTextview1 == null) {
                break missingId;
            }

            id = ViewIds.list_textview2;
            TextView listTextview2 = ViewBindings.findChildViewById(rootView, id);
            if (listTextview2 == null) {
                break missingId;
            }

            // tvDate goes to dateText and tvTime to timeRangeText, so the constructor order must
            // match.
            id = ViewIds.tvDate;
            TextView tvDate = ViewBindings.findChildViewById(rootView, id);
            if (tvDate == null) {
                break missingId;
            }

            id = ViewIds.tvTime;
            TextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }

            // If the root is not a CardView, this cast throws ClassCastException even though all
            // four children were found.
            return new CardTextBinding((CardView) rootView, listTextview1, listTextview2, tvDate,
                    tvTime);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
