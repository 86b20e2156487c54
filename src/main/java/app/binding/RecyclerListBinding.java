/*
 * Gives typed access to a LinearLayout whose one looked-up child is a RecyclerView. It has no
 * inflate method; ConstraintAdBinding calls bind on the view it finds under list_section.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.ViewIds;

public final class RecyclerListBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final RecyclerView recyclerView;

    private RecyclerListBinding(LinearLayout rootView, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static RecyclerListBinding bind(View rootView) {
        // id always holds the last looked-up view id, so a missing view can be reported by name.
        int id;
        missingId: {
            id = ViewIds.recyclerView;
            // Null when rootView holds no child with this id, which sends control to the error
            // below.
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The root must be a LinearLayout; otherwise this cast throws ClassCastException after
            // the RecyclerView was already found.
            return new RecyclerListBinding((LinearLayout) rootView, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
