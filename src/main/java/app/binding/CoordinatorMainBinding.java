/*
 * Gives typed access to an existing CoordinatorLayout tree whose content child is bound by
 * MainContentBinding. There is no inflate method, so the caller must supply an inflated view, as
 * NavDrawerBinding does with the child it finds under main_content.
 */
package app.binding;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.ViewIds;

public final class CoordinatorMainBinding implements ViewBinding {
    private final CoordinatorLayout rootView;

    public final MainContentBinding mainContent;

    public final CoordinatorLayout coordinatorLayout;

    private CoordinatorMainBinding(CoordinatorLayout rootView, MainContentBinding mainContent,
            CoordinatorLayout coordinatorLayout) {
        this.rootView = rootView;
        this.mainContent = mainContent;
        this.coordinatorLayout = coordinatorLayout;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static CoordinatorMainBinding bind(View rootView) {
        // id always holds the last looked-up view id, so a missing view can be reported by name.
        int id;
        missingId: {
            View mainContent;
            id = ViewIds.content_main;
            mainContent = ViewBindings.findChildViewById(rootView, id);
            if (mainContent == null) {
                break missingId;
            }
            // MainContentBinding.bind runs 37 lookups and throws at the first missing one with
            // that child's id. As a result, content_main is reported only when that child itself
            // is absent.
            MainContentBinding binding_mainContent = MainContentBinding.bind(mainContent);

            // The root doubles as the coordinatorLayout field, with no lookup and no chance of
            // being missing.
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

            return new CoordinatorMainBinding((CoordinatorLayout) rootView, binding_mainContent,
                    coordinatorLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
