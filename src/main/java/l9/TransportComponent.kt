/*
 * Builds a fixed graph of providers in the constructor from one Android Context and keeps the
 * results in public fields for other code to read. Each provider is built from the ones made
 * before it: a Context wrapper, two m9.e_2 factories, a store provider, a scheduler, and three
 * steps that feed the final provider in f. The store provider in e is shared by most later steps
 * and is the only object that close() reaches.
 */
package l9

import android.content.Context

import gi.h0_2

import java.io.Closeable
import com.android.billingclient.api.UptimeClock

class TransportComponent(context: Context?) : Closeable {
    @JvmField
    var a: ih.a_2 = n9.a_2.a(fb.b_2.a)

    @JvmField
    var b: n9.c_2

    @JvmField
    var c: ih.a_2

    @JvmField
    var d: m9.e_2

    @JvmField
    var e: ih.a_2

    @JvmField
    var f: ih.a_2

    init {
        // A null context fails here with NullPointerException, before b, c, d, e or f is assigned.
        if (context == null) {
            throw NullPointerException("instance cannot be null")
        }
        val contextInstance = n9.c_2(context)
        this.b = contextInstance

        val primarySource = c8.l_2.i
        val secondarySource = UptimeClock.provider
        // The m9.e_2 constructor is called twice with a different trailing selector; this one (0)
        // feeds only c, and the one built with 1 is kept in d.
        val backendFactory = m9.e_2(contextInstance, primarySource, secondarySource, 0)
        c = n9.a_2.a(m9.g_2(contextInstance, backendFactory))

        val storedContext = this.b
        val extraSource = h0_2.h
        val fallbackSource = ke.m_2.c
        this.d = m9.e_2(storedContext, extraSource, fallbackSource, 1)
        val namedProvider = n9.a_2.a(p9.d_2(storedContext, 1))

        val lastSource = kotlin.jvm.internal.k_2.eventStoreMaxBytes
        val creationFactory = this.d
        // Provider of the closeable store that close() shuts down
        val storeProvider = n9.a_2.a(u_2(primarySource, secondarySource, lastSource, creationFactory, namedProvider, 2))
        e = storeProvider

        val sourceFactory = p9.d_2(primarySource, 0)
        val currentContext = this.b
        // One scheduler instance is passed to the dispatch, upload and startup steps, so all three
        // share it.
        val scheduler = p9.e_2(currentContext, storeProvider, sourceFactory, secondarySource, 0)
        val initialProvider = a
        val backendProvider = c
        val dispatchStep = u_2(initialProvider, backendProvider, scheduler, storeProvider, storeProvider, 1)
        val uploadStep = q9.k_2(currentContext, backendProvider, storeProvider, scheduler, initialProvider, storeProvider, storeProvider)
        val startupStep = p9.e_2(initialProvider, storeProvider, scheduler, storeProvider, 1)
        // f is built from both clock sources plus the three steps, so it depends on every provider
        // built above.
        f = n9.a_2.a(u_2(primarySource, secondarySource, dispatchStep, uploadStep, startupStep, 0))
    }

    /**
     * Casts what e.get() returns to r9.k_2 and closes it. A different type throws
     * ClassCastException. Each call to a() or close() repeats this on whatever the provider
     * returns.
     */
    fun a() {
        (e.get() as r9.k_2).close()
    }

    override fun close() {
        a()
    }
}
