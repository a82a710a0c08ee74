package clicks

import actions.PendingAction
import ixvelio.app.magiccut.data.template.Template
import ixvelio.app.magiccut.screen.home.home.HomeFragment

/** Kind 15: [template], clicked on [fragment], waits for an image. */
class ClickCallback(
    @JvmField val kind: Int,
    @JvmField val template: Template,
    @JvmField val fragment: HomeFragment
) : PendingAction
