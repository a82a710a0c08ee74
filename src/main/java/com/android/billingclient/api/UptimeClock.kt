package com.android.billingclient.api

import android.os.SystemClock
import java.util.function.LongSupplier

/**
 * elapsedRealtime never goes backwards and keeps counting through deep sleep.
 */
object UptimeClock {
    // The uptime clock of the transport graph (l9.TransportComponent).
    @JvmField
    val provider = ih.a_2 { LongSupplier(SystemClock::elapsedRealtime) }
}
