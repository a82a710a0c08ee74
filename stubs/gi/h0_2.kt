// Stands in for the data-transport runtime's event-store module: provides the store's name
package gi

object h0_2 {
    @JvmField
    val h = ih.a_2 { "transport_events" }
}
