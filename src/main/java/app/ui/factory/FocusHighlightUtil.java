/*
 * Toggles a view's default focus highlight; the platform method needs API level 26.
 */
package app.ui.factory;

import android.view.View;

public final class FocusHighlightUtil {
  public static void setFocusHighlight(View view, boolean highlightEnabled) {
    view.setDefaultFocusHighlightEnabled(highlightEnabled);
  }
}
