// Stands in for kotlinx.collections.immutable's persistent ordered set: its state (first, last, map) and an element's links
package l0

class b_2(@JvmField val a: Any?, @JvmField val b: Any?, @JvmField val c: k0.c_2)

class a_2(@JvmField val a: Any?, @JvmField val b: Any?)
