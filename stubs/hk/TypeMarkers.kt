// Stands in for Kotlin type-system internals: the marker types the type-system context works on
package hk

/** A type. */
interface f_2

/** A simple (non-flexible) type. */
interface g_2 : f_2

/** A flexible type, with a lower and an upper bound. */
interface e_2 : f_2

/** A type constructor. */
interface i_2

/** A captured type. */
interface c_2

/** The constructor of a captured type. */
interface b_2

/** A definitely-not-null type. */
interface d_2

/** The argument list of a type. */
class h_2(@JvmField val arguments: List<ek.v0_2>)

/** A type parameter: its position and its upper bounds. */
class j_2(@JvmField val index: Int, @JvmField val upperBounds: List<ek.f1_2>)
