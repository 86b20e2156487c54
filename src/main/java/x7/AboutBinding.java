/*
 * Wraps the about layout. inflate builds the view tree and passes it to bind, which looks up five
 * required child views by id and keeps them as public fields. If a lookup fails, bind throws with
 * the resource name of that id and returns no binding. The root view must be a FrameLayout,
 * because bind casts it.
 */
package x7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrerio.batterychargeralarm.R;

/**
 * Binding for about: the logo, title, version and subtitle, with a progress view over them.
 */
public final class AboutBinding implements ViewBinding {
    /**
     * getRoot returns this; it is the top view of the inflated layout.
     */
    private final FrameLayout rootView;

    public final ProgressBar progress;

    public final ImageView logo;

    public final TextView title;

    public final TextView version;

    public final TextView subtitle;

    private AboutBinding(FrameLayout rootView, ProgressBar progress, ImageView logo,
            TextView title, TextView version, TextView subtitle) {
        this.rootView = rootView;
        this.progress = progress;
        this.logo = logo;
        this.title = title;
        this.version = version;
        this.subtitle = subtitle;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static AboutBinding inflate(LayoutInflater inflater) {
        // Passes a null parent, so the view is not attached and the root's XML layout parameters
        // are not resolved against a container.
        return inflate(inflater, null, false);
    }

    public static AboutBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attach false and adds the view afterwards. So parent may be null only when
        // attachToParent is false; otherwise addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.about, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AboutBinding bind(View rootView) {
        // id always holds the last looked-up view id, so a missing view can be reported by name.
        int id;
        // Each failed lookup breaks out of the labelled block straight to the throw below.
        // Reaching the return means all five views were found.
        missingId: {
            id = R.id.progress;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            id = R.id.logo;
            ImageView logo = ViewBindings.findChildViewById(rootView, id);
            if (logo == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.version;
            TextView version = ViewBindings.findChildViewById(rootView, id);
            if (version == null) {
                break missingId;
            }

            id = R.id.subtitle;
            TextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            // The cast requires the about layout's root to be a FrameLayout; any other root type
            // throws ClassCastException.
            return new AboutBinding((FrameLayout) rootView, progress, logo, title, version,
                    subtitle);
        }
        // getResourceName turns the id into its package:type/name form for the error message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
