package app.notify

import android.content.Context
import android.widget.TextView

// Small view helpers shared by the screens.
object ViewUtils {
    /**
     * Shows text in the view at once, so a caller can read it back right after. A view that is not
     * shown yet takes the text without a fade.
     */
    @JvmStatic
    fun updateText(context: Context, view: TextView, text: CharSequence) {
        view.text = text
        // The text is set before this check, so it is readable at once whether or not the fade
        // runs.
        if (view.isShown) {
            // The fade starts from fully transparent, so the new text never shows at full opacity
            // first.
            view.alpha = 0f
            view.animate().alpha(1f).setDuration(context.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()).start()
        }
    }
}
