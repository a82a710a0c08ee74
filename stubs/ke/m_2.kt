// Stands in for the data-transport runtime's event-store module: provides the store's schema version
package ke

object m_2 {
    @JvmField
    val c = ih.a_2 { 1 }
}
