package kotlin.jvm.internal

object k_2 {
    // The most bytes the transport graph's event store (l9.k_2) may hold.
    @JvmField
    val c = ih.a_2 { 10L * 1024 * 1024 }
}
