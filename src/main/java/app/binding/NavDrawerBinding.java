/*
 * Gives typed access to a screen whose DrawerLayout root holds a navigation view and a content
 * child. The inflate overloads load the layout and call bind. bind binds the content child through
 * CoordinatorMainBinding, and through it MainContentBinding, before looking up the navigation
 * view, so one call builds three levels of bindings.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;

import res.LayoutIds;
import res.ViewIds;

public final class NavDrawerBinding implements ViewBinding {
    private final DrawerLayout rootView;

    public final CoordinatorMainBinding mainContent;

    /**
     * Same object as the root, taken by cast rather than by a lookup.
     */
    public final DrawerLayout drawerLayout;

    public final NavigationView navView;

    private NavDrawerBinding(DrawerLayout rootView, CoordinatorMainBinding mainContent,
            DrawerLayout drawerLayout, NavigationView navView) {
        this.rootView = rootView;
        this.mainContent = mainContent;
        this.drawerLayout = drawerLayout;
        this.navView = navView;
    }

    @Override
    public DrawerLayout getRoot() {
        return rootView;
    }

    public static NavDrawerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NavDrawerBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so parent only supplies layout params; the manual addView needs
        // a non-null parent.
        View root = inflater.inflate(LayoutIds.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NavDrawerBinding bind(View rootView) {
        // id always holds the last looked-up view id, so a missing view can be reported by name.
        int id;
        missingId: {
            View mainContent;
            id = ViewIds.main_content;
            mainContent = ViewBindings.findChildViewById(rootView, id);
            if (mainContent == null) {
                break missingId;
            }
            // Runs before the nav_view lookup, so when both are broken the exception names a
            // missing view from the nested bindings, not nav_view.
            CoordinatorMainBinding binding_mainContent = CoordinatorMainBinding.bind(mainContent);

            DrawerLayout drawerLayout = (DrawerLayout) rootView;

            id = ViewIds.nav_view;
            // Typed as NavigationView, so a view of another type under nav_view throws
            // ClassCastException on assignment.
            NavigationView navView = ViewBindings.findChildViewById(rootView, id);
            if (navView == null) {
                break missingId;
            }

            return new NavDrawerBinding((DrawerLayout) rootView, binding_mainContent, drawerLayout,
                    navView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
