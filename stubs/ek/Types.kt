// Stands in for Kotlin type-system internals: the type classes (constructors, simple, flexible, definitely-not-null types, arguments)
package ek

enum class Variance { INVARIANT, IN, OUT }

/** An unwrapped type. */
abstract class f1_2 : hk.f_2 {
    fun r0(): f1_2 = this
}

/** A type constructor: its name, parameters and supertypes. */
open class s0_2(
    @JvmField val name: String,
    @JvmField val parameters: List<hk.j_2> = emptyList(),
    @JvmField val supertypes: List<f1_2> = emptyList(),
    @JvmField val isFinal: Boolean = false,
) : hk.i_2 {
    override fun toString() = name
}

/** A simple type: a constructor applied to arguments, possibly marked nullable. */
open class j0_2(
    @JvmField val typeConstructor: s0_2,
    @JvmField val arguments: List<v0_2> = emptyList(),
    @JvmField val nullable: Boolean = false,
) : f1_2(), hk.g_2 {
    override fun toString() = typeConstructor.name + if (nullable) "?" else ""
}

/** A flexible type between two simple bounds. */
class a0_2(@JvmField val lower: j0_2, @JvmField val upper: j0_2) : f1_2(), hk.e_2

/** The definitely-not-null form of a simple type. */
class p_2(@JvmField val original: j0_2) : j0_2(original.typeConstructor, original.arguments), hk.d_2

/** A type argument: its type, its variance and whether it is a star projection. */
class v0_2(@JvmField val type: f1_2, private val variance: Variance = Variance.INVARIANT, private val star: Boolean = false) {
    fun c(): Variance = variance

    fun b(): Boolean = star
}

/** What a type's nullability and flexibility are. */
class n0_2(@JvmField val nullable: Boolean, @JvmField val flexible: Boolean)
