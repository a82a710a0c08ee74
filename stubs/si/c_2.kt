// Stands in for Kotlin-reflect internals: a class descriptor (only its name)
package si

class c_2(@JvmField val name: String)
