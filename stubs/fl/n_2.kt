// Stands in for Kotlin type-system internals: the static operations of the classic type-system context, over the ek/hk/rj stand-in types
package fl

import ek.a0_2
import ek.f1_2
import ek.j0_2
import ek.n0_2
import ek.p_2
import ek.s0_2
import fk.c_2
import hk.e_2
import hk.f_2
import hk.g_2
import hk.h_2
import hk.i_2
import hk.j_2

object n_2 {
    private fun simple(type: Any): j0_2 = type as j0_2

    private fun tc(constructor: i_2): s0_2 = constructor as s0_2

    private fun withNull(type: j0_2, nullable: Boolean): j0_2 =
        if (type.nullable == nullable) type else j0_2(type.typeConstructor, type.arguments, nullable)

    private fun withNull(type: f_2, nullable: Boolean): f1_2 =
        if (type is a0_2) a0_2(withNull(type.lower, nullable), withNull(type.upper, nullable)) else withNull(simple(type), nullable)

    @JvmStatic fun r0(c: c_2, type: g_2): Collection<*> = simple(type).arguments.map { it.type }
    @JvmStatic fun y(c: c_2, list: h_2, index: Int) = list.arguments[index]
    @JvmStatic fun e0(c: c_2, type: f_2) = type is a0_2
    @JvmStatic fun q0(c: c_2, constructor: i_2) = tc(constructor).parameters.size
    @JvmStatic fun k(c: c_2, type: f_2) = type as? a0_2
    @JvmStatic fun l(c: c_2, type: f_2) = type as? j0_2
    @JvmStatic fun b0(c: c_2, type: g_2) = simple(type).nullable
    @JvmStatic fun X(c: c_2, type: g_2) = simple(type).arguments.isEmpty()
    @JvmStatic fun d0(c: c_2, constructor: i_2) = constructor is rj.b_2
    @JvmStatic fun A0(c: c_2, type: f_2): g_2 = (type as? a0_2)?.lower ?: simple(type)
    @JvmStatic fun N(c: c_2, parameter: j_2) = parameter.index
    @JvmStatic fun h(c: c_2, type: g_2) = type as? hk.c_2
    @JvmStatic fun x0(c: c_2, type: g_2) = simple(type).typeConstructor
    @JvmStatic fun W(c: c_2, constructor: i_2) = tc(constructor).isFinal
    @JvmStatic fun w0(c: c_2, constructor: i_2): Collection<*> = tc(constructor).supertypes
    @JvmStatic fun c0(c: c_2, type: f_2) = simple(m0(c, type)).nullable
    @JvmStatic fun m0(c: c_2, type: f_2): g_2 = (type as? a0_2)?.upper ?: simple(type)
    @JvmStatic fun i(c: c_2, type: g_2) = type as? p_2
    /**
     * With two or more distinct types this gives a plain Any, nullable when any input is nullable,
     * and never an intersection type; Kotlin's own type intersection keeps the more specific type
     * or builds an intersection instead.
     */
    @JvmStatic fun S(c: c_2, types: ArrayList<*>): f1_2 =
        types.distinct().singleOrNull() as? f1_2 ?: j0_2(s0_2("Any"), nullable = types.any { c0(c, it as f_2) })
    @JvmStatic fun v0(c: c_2, list: h_2) = list.arguments.size
    @JvmStatic fun o0(c: c_2, type: f_2): f1_2 = withNull(type, true)
    @JvmStatic fun z0(c: c_2, type: e_2) = (type as a0_2).upper
    @JvmStatic fun T(c: c_2, constructor: i_2) = tc(constructor).parameters.isNotEmpty()
    @JvmStatic fun Q(c: c_2, parameter: j_2, constructor: i_2) =
        parameter.upperBounds.any { it is j0_2 && it.typeConstructor == constructor }
    @JvmStatic fun Z(c: c_2, constructor: i_2) = tc(constructor).name == "Nothing"
    @JvmStatic fun d(c: c_2, first: i_2, second: i_2) = first == second
    @JvmStatic fun g0(c: c_2, type: hk.c_2) = (type as rj.a_2).status == fk.m_2.FROM_EXPRESSION
    @JvmStatic fun l0(c: c_2, type: e_2) = (type as a0_2).lower
    @JvmStatic fun m(c: c_2, type: f_2) = n0_2(c0(c, type), type is a0_2)
    @JvmStatic fun R(c: c_2, first: g_2, second: g_2) = simple(first).typeConstructor == simple(second).typeConstructor
    @JvmStatic fun B0(c: c_2, type: g_2, markNullable: Boolean) = withNull(simple(type), markNullable || simple(type).nullable)
    @JvmStatic fun z(c: c_2, type: f_2, index: Int) = simple(A0(c, type)).arguments[index]
    @JvmStatic fun y0(c: c_2, type: hk.c_2) = (type as rj.a_2).status
    @JvmStatic fun h0(c: c_2, type: g_2) = (type as? hk.c_2)?.let { n0(c, it) }
    @JvmStatic fun A(c: c_2, type: g_2, index: Int) = simple(type).arguments[index]
    @JvmStatic fun u(c: c_2, superType: g_2, subType: g_2): f1_2 = a0_2(simple(subType), simple(superType))
    @JvmStatic fun t0(c: c_2, constructor: rj.b_2) = constructor.projection
    @JvmStatic fun H(c: c_2, constructor: i_2, index: Int) = tc(constructor).parameters[index]
    @JvmStatic fun i0(c: c_2, type: g_2) = simple(type).arguments.map { it.c() }
    @JvmStatic fun a0(c: c_2, constructor: i_2) = tc(constructor).name == "Any"
    @JvmStatic fun s(c: c_2, type: hk.c_2) = (type as? rj.a_2)?.typeConstructor as? rj.b_2
    @JvmStatic fun r(c: c_2, type: g_2): j0_2 = (type as? p_2)?.original ?: simple(type)
    @JvmStatic fun n0(c: c_2, type: hk.c_2): f1_2 = ((type as rj.a_2).typeConstructor as rj.b_2).projection.type
    @JvmStatic fun g(c: c_2, type: g_2) = h_2(simple(type).arguments)
    @JvmStatic fun p0(c: c_2, type: hk.d_2) = (type as p_2).original
    @JvmStatic fun C0(c: c_2, type: f_2): f_2 = withNull(type, false)
    @JvmStatic fun V(c: c_2, constructor: i_2) = constructor is rj.b_2 && constructor.projection.b()
    @JvmStatic fun U(c: c_2, constructor: i_2) = tc(constructor).supertypes.isEmpty()
    @JvmStatic fun P(c: c_2, type: f1_2) = type is a0_2 && type.lower.typeConstructor != type.upper.typeConstructor
    @JvmStatic fun f(c: c_2, type: f_2) = simple(A0(c, type)).arguments.size
    @JvmStatic fun j(c: c_2, type: e_2) = (type as a0_2).let { listOf(it.lower, it.upper) }
}
