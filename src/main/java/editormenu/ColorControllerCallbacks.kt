package editormenu

import android.view.View

/** What a color palette reports a picked color ("#RRGGBB") to; view is the menu it sits in. */
class ColorControllerCallbacks(val onColorSelected: (String) -> Unit, val view: View)
