// Stands in for Kotlin-reflect internals: a value converter
package qh

interface h_2 {
    fun convert(value: Any?): Any?
}
