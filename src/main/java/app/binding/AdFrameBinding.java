/*
 * Gives typed access to an inflated view tree whose LinearLayout root holds a banner ad view and a
 * FrameLayout, so callers use two final fields instead of repeated id searches. The inflate
 * overloads load the layout resource and pass its root to bind, which looks each child up in a
 * fixed order and builds the binding. bind can also be called directly on a tree inflated
 * elsewhere. If a child cannot be found, bind throws, so no lookup result is ever stored as null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.telriro.ads.PhShimmerBannerAdView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ViewIds;

public final class AdFrameBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final PhShimmerBannerAdView adBanner;

    public final FrameLayout contentFrame;

    private AdFrameBinding(LinearLayout rootView, PhShimmerBannerAdView adBanner,
            FrameLayout contentFrame) {
        this.rootView = rootView;
        this.adBanner = adBanner;
        this.contentFrame = contentFrame;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static AdFrameBinding inflate(LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and stays detached.
        return inflate(inflater, null, false);
    }

    public static AdFrameBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false, so a non-null parent only supplies layout params and the
        // addView below does the attaching. That addView fails if attachToParent is true while
        // parent is null.
        View root = inflater.inflate(LayoutIds.activity_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AdFrameBinding bind(View rootView) {
        // id always holds the last looked-up view id, so a missing view can be reported by name.
        int id;
        // The labeled block lets each failed lookup break straight to the shared error path;
        // reaching its end means both children were found.
        missingId: {
            id = ViewIds.adView;
            PhShimmerBannerAdView adView = ViewBindings.findChildViewById(rootView, id);
            if (adView == null) {
                break missingId;
            }

            // fragment_content is exposed as contentFrame; the name changes between the id and the
            // field.
            id = ViewIds.fragment_content;
            FrameLayout fragmentContent = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContent == null) {
                break missingId;
            }

            // This cast throws ClassCastException if the root is not a LinearLayout, even when
            // both children exist.
            return new AdFrameBinding((LinearLayout) rootView, adView, fragmentContent);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
