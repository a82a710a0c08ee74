/*
 * Tests EditorItems copy helpers on editor menu items. copyMasked passes a new lock, visibility,
 * shadow, outline and transform together with a mask: a cleared bit applies that field, while a
 * set bit keeps the original. Tracing the masks: 251 clears only bit 4 (shadow), 247 only bit 8
 * (outline), 239 only bit 16 (transform), and 240 clears 1, 2, 4 and 8, applying lock, visibility,
 * shadow and outline.
 */
package com.bumptech.glide

import editor.menu.layer.EditorMenuItem
import ixvelio.app.magiccut.screen.editor.common.LayerTransformInfo
import ixvelio.app.magiccut.screen.editor.common.TextItem
import ixvelio.app.magiccut.screen.editor.main.menu.EditorMenuImageItem
import ixvelio.app.magiccut.screen.editor.main.menu.EditorMenuTextItem
import ixvelio.app.magiccut.screen.editor.main.model.LayerAdjust
import ixvelio.app.magiccut.screen.editor.main.model.LayerOutline
import ixvelio.app.magiccut.screen.editor.main.model.LayerShadow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class CopyHelpersTest {
    private val text = EditorMenuTextItem(2, TextItem("Hi"))
    private val moved = LayerTransformInfo(30f, -2f, 1f, 0.2f, 0.7f, 300, 1080)

    private fun copyMasked(mask: Int) = EditorItems.copyItemMasked(text, true, false, LayerShadow.Below, LayerOutline.Default, moved, mask)

    @Test
    fun copyMasksKeepTheFieldsTheyLeaveOut() {
        assertEquals(text.copy(shadow = LayerShadow.Below), copyMasked(251))
        assertEquals(text.copy(outline = LayerOutline.Default), copyMasked(247))
        assertEquals(text.copy(transformInfo = moved), copyMasked(239))
        assertEquals(
            text.copy(isLocked = true, isShow = false, shadow = LayerShadow.Below, outline = LayerOutline.Default),
            copyMasked(240),
        )
    }

    @Test
    fun copyAppliesFiltersAndPositionResetAndSkipsUnknownItems() {
        val photo = EditorMenuImageItem(null, "Photo", 1, transformInfo = moved)
        val adjusts = listOf(LayerAdjust("contrast", 10f))
        // Adjusts are passed in and reset is true; every other override is null.
        val copy = EditorItems.copyItem(photo, null, null, null, null, null, adjusts, true, null) as EditorMenuImageItem
        assertEquals(adjusts, copy.adjusts)
        // Reset drops rotation, flips, scale and position but keeps the widths.
        assertEquals(LayerTransformInfo(imageWidth = 300, aspectWidth = 1080), copy.transformInfo)

        // A delegating object of neither item class makes copyItem return null.
        val other = object : EditorMenuItem by text {}
        assertNull(EditorItems.copyItem(other, true, null, null, null, null, null, null, null))
    }
}
