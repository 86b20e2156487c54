/*
 * Gives typed access to a layout whose ConstraintLayout root holds a banner ad view and a section
 * bound by RecyclerListBinding. bind finds the ad view and then the section's own root, and hands
 * that root to RecyclerListBinding.bind, so one call builds a two-level binding. A missing view at
 * either level throws, and the inner bind reports its own missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telriro.ads.PhShimmerBannerAdView;

import res.LayoutIds;
import res.ViewIds;

public final class ConstraintAdBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final PhShimmerBannerAdView adBanner;

    /**
     * Nested binding over the view with id list_section; its recyclerView field reaches the list
     * inside that section.
     */
    public final RecyclerListBinding listSection;

    private ConstraintAdBinding(ConstraintLayout rootView, PhShimmerBannerAdView adBanner,
            RecyclerListBinding listSection) {
        this.rootView = rootView;
        this.adBanner = adBanner;
        this.listSection = listSection;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ConstraintAdBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ConstraintAdBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so a non-null parent only provides layout params; addView
        // attaches, and needs a non-null parent.
        View root = inflater.inflate(LayoutIds.item_recyclerview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ConstraintAdBinding bind(View rootView) {
        // id always holds the last looked-up view id, so a missing view can be reported by name.
        int id;
        missingId: {
            id = ViewIds.adView;
            PhShimmerBannerAdView adView = ViewBindings.findChildViewById(rootView, id);
            if (adView == null) {
                break missingId;
            }

            id = ViewIds.list_section;
            View listSection = ViewBindings.findChildViewById(rootView, id);
            if (listSection == null) {
                break missingId;
            }
            // If the section has no recyclerView child, the exception comes from this call and
            // leaves bind directly, so its message names recyclerView, not list_section.
            RecyclerListBinding binding_listSection = RecyclerListBinding.bind(listSection);

            return new ConstraintAdBinding((ConstraintLayout) rootView, adView,
                    binding_listSection);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
