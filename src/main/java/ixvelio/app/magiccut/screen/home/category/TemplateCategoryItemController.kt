/*
 * Builds one Epoxy model per template, choosing the white or the regular template model by the
 * constructor flag. Each model spans one column, and its click passes the template and its index
 * to callback.
 */
package ixvelio.app.magiccut.screen.home.category

import ixvelio.app.magiccut.data.template.Template
import ixvelio.app.magiccut.screen.editor.main.menu.sub.insertlayer.graphic.BaseListEpoxyController

import templateitem.TemplateModel_
import templateitem.WhiteTemplateModel_

class TemplateCategoryItemController(
    private val isTemplateWhite: Boolean
) : BaseListEpoxyController<Template>() {
    override fun buildModels() {
        items.forEachIndexed { position, template ->
            if (isTemplateWhite) {
                // Ids come from template.toString(), and Epoxy expects ids to be unique, so two
                // templates with the same string would clash.
                WhiteTemplateModel_()
                    .id(template.toString())
                    .template(template)
                    .onPlainItemClick { _ -> handleClickListener(template, position) }
                    .spanSizeOverride { _, _, _ -> 1 }
                    .also { add(it) }
            } else {
                TemplateModel_()
                    .id(template.toString())
                    .template(template)
                    .account("")
                    .onWhiteItemClick { _ -> handleClickListener(template, position) }
                    .spanSizeOverride { _, _, _ -> 1 }
                    .also { add(it) }
            }
        }
    }

    /**
     * With no callback set, clicks do nothing.
     */
    private fun handleClickListener(template: Template, position: Int) {
        callback?.invoke(template, position)
    }
}
