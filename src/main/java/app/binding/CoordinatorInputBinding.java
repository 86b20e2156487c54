/*
 * Gives typed access to a screen whose CoordinatorLayout root wraps a form bound by
 * InputFormBinding. bind finds the child with id mainlayout and binds it through
 * InputFormBinding.bind. It returns a binding that exposes the root both through getRoot and
 * through the coordinatorLayout field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ViewIds;

public final class CoordinatorInputBinding implements ViewBinding {
    private final CoordinatorLayout rootView;

    public final InputFormBinding inputContent;

    /**
     * Same object as the root. It is taken by casting rootView rather than by a lookup, so it can
     * never be reported missing.
     */
    public final CoordinatorLayout coordinatorLayout;

    private CoordinatorInputBinding(CoordinatorLayout rootView, InputFormBinding inputContent,
            CoordinatorLayout coordinatorLayout) {
        this.rootView = rootView;
        this.inputContent = inputContent;
        this.coordinatorLayout = coordinatorLayout;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static CoordinatorInputBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CoordinatorInputBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so parent only supplies layout params; the manual addView needs
        // a non-null parent.
        View root = inflater.inflate(LayoutIds.activity_input, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CoordinatorInputBinding bind(View rootView) {
        // id always holds the last looked-up view id, so a missing view can be reported by name.
        int id;
        missingId: {
            View inputContent;
            id = ViewIds.mainlayout;
            inputContent = ViewBindings.findChildViewById(rootView, id);
            if (inputContent == null) {
                break missingId;
            }
            // Any of the eleven lookups inside InputFormBinding.bind can throw here, naming the
            // inner child's id rather than mainlayout.
            InputFormBinding binding_inputContent = InputFormBinding.bind(inputContent);

            // Throws ClassCastException if the root is not a CoordinatorLayout.
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

            return new CoordinatorInputBinding((CoordinatorLayout) rootView, binding_inputContent,
                    coordinatorLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
