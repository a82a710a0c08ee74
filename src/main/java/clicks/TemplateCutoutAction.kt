package clicks

import actions.PendingAction
import com.facebook.appevents.TemplateHelpers
import ixvelio.app.magiccut.data.template.Template
import ixvelio.app.magiccut.screen.editor.main.TemplateHolder
import ixvelio.app.magiccut.screen.home.home.HomeFragment
import ixvelio.app.magiccut.screen.removebg.dialog.RemovingImageData

/** Kind 15: [template], clicked on [fragment], waits for an image; its cut-out opens the template in the editor. */
class TemplateCutoutAction(
    @JvmField val kind: Int,
    @JvmField val template: Template,
    @JvmField val fragment: HomeFragment
) : PendingAction {
    /**
     * The fragment must be attached, or requireContext throws. Without an objectMaskUri the
     * template opens unchanged.
     */
    override fun run(data: RemovingImageData) = TemplateHolder.open(fragment.requireContext(), TemplateHelpers.templateWithCutout(template, data))
}
