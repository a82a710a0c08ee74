// Stands in for kotlinx.collections.immutable's end-of-chain marker
package v7

object a_2 {
    @JvmField
    val g = Any()
}
