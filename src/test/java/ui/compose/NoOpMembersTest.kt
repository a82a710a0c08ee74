/*
 * Checks the fixed answers of NoOpCallbacks.instance on the plain JVM: conversion, insight text,
 * tracking events that all carry TEMPLATE_SELECT, and flags that ignore what was set.
 */
package ui.compose

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import stream.InsightBuilder
import tracking.TrackingEvent

// Plain JVM: the events go through kotlin.jvm.internal.SharedDefaults, outside Robolectric's sandbox loader.
class NoOpMembersTest {

    @Test
    fun noOpMembersAnswerTheirFixedValues() {
        val callbacks = NoOpCallbacks.instance
        // The number 42 must come back as the text 42.
        assertEquals("42", callbacks.convert(42))
        assertFalse(callbacks.isReady())
        assertEquals("[noop]", InsightBuilder().also { callbacks.appendInsight(it) }.toString())
        assertEquals(TrackingEvent("template", "t1", "TEMPLATE_SELECT"), callbacks.templateEvent("t1"))
        assertEquals(TrackingEvent("action", "save", "TEMPLATE_SELECT"), callbacks.actionEvent("save"))
        // clickEvent takes no id, so the event's middle field is null.
        assertEquals(TrackingEvent("click", null, "TEMPLATE_SELECT"), callbacks.clickEvent())
        assertTrue(callbacks.isFunctionAvailable(object : descriptors.ClassDescriptor {}, object : descriptors.MemberDescriptor {}))
        // Enabling is ignored: isEnabled still answers false right after setEnabled(true).
        callbacks.setEnabled(true)
        assertFalse(callbacks.isEnabled())
        assertNull(callbacks.filterInputs(null))
    }
}
