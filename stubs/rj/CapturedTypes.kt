// Stands in for Kotlin type-system internals: captured types and their constructors (new inference)
package rj

/** The constructor of a captured type, holding the captured projection. */
class b_2(@JvmField val projection: ek.v0_2) : ek.s0_2("Captured(${projection.type})"), hk.b_2

/** A captured type. */
class a_2(typeConstructor: b_2, @JvmField val status: fk.m_2, nullable: Boolean = false) :
    ek.j0_2(typeConstructor, emptyList(), nullable), hk.c_2
