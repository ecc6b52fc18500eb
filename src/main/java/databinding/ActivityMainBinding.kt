package databinding

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.drasavik.tools.R

/** The views of layout activity_main that MainActivity uses, bound by hand. */
class ActivityMainBinding private constructor(val root: View, val toolbar: Toolbar) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityMainBinding {
            // With no parent, the root's layout_ attributes are not applied, and the caller
            // attaches the view.
            val root = inflater.inflate(R.layout.activity_main, null, false)
            // If activity_main has no toolbar id, findViewById returns null and the non-null
            // Toolbar parameter throws.
            return ActivityMainBinding(root, root.findViewById(R.id.toolbar))
        }
    }
}
