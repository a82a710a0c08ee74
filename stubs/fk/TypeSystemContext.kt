// Stands in for Kotlin type-system internals: the classic type-system context interface and the capture status
package fk

import ek.f1_2
import ek.j0_2
import ek.v0_2
import hk.e_2
import hk.f_2
import hk.g_2
import hk.i_2

enum class m_2 { FOR_SUBTYPING, FROM_EXPRESSION }

interface c_2 {
    fun b(receiver: g_2): Collection<*>
    fun c(receiver: hk.h_2, index: Int): v0_2
    fun d(receiver: f_2): Boolean
    fun e(receiver: f_2): Boolean
    fun f(receiver: i_2): Int
    fun g(receiver: f_2): ek.a0_2?
    fun h(receiver: f_2): j0_2?
    fun i(receiver: g_2): Boolean
    fun j(receiver: g_2): Boolean
    fun k(receiver: i_2): Boolean
    fun l(receiver: f_2)
    fun m(receiver: f_2): g_2
    fun n(receiver: hk.j_2): Int
    fun o(receiver: g_2): hk.c_2?
    fun p(receiver: g_2): ek.s0_2
    fun q(receiver: i_2): Boolean
    fun r(receiver: g_2): Boolean
    fun s(receiver: i_2): Collection<*>
    fun t(receiver: v0_2): Int
    fun u(receiver: f_2): Boolean
    fun w(receiver: f_2): g_2
    fun x(receiver: g_2): ek.p_2?
    fun y(receiver: f_2): i_2
    fun z(receiver: ArrayList<*>): f1_2
    fun A(receiver: g_2): Boolean
    fun B(receiver: hk.h_2): Int
    fun C(receiver: f_2): f1_2
    fun D(receiver: e_2): j0_2
    fun E(receiver: i_2): Boolean
    fun F(interType: g_2, intersectedType: i_2)
    fun G(receiver: hk.j_2, type: i_2): Boolean
    fun I(receiver: i_2): Boolean
    fun J(c1: i_2, c2: i_2): Boolean
    fun K(receiver: g_2): Boolean
    fun L(receiver: hk.c_2): Boolean
    fun M(receiver: e_2): j0_2
    fun N(receiver: f_2): ek.n0_2
    fun O(c1: g_2, c2: g_2): Boolean
    fun Q(type: g_2, markAllNonRigidAsFlexible: Boolean): j0_2
    fun R(receiver: f_2, index: Int): v0_2
    fun S(receiver: v0_2): f1_2
    fun T(receiver: hk.c_2): Boolean
    fun U(receiver: hk.c_2): m_2
    fun V(captured: g_2)
    fun W(receiver: g_2, parameterIndex: Int): v0_2
    fun X(superType: g_2, subType: g_2): f1_2
    fun Y(receiver: rj.b_2): v0_2
    fun Z(notNullType: i_2, index: Int): hk.j_2
    fun b0(receiver: g_2)
    fun c0(s1: i_2): Boolean
    fun d0(s: hk.c_2): hk.b_2?
    fun e0(type: g_2): j0_2
    fun f0(captureStatus: hk.c_2): f1_2
    fun g0(receiver: g_2): hk.h_2
    fun h0(simpleTypeMarker: hk.d_2): j0_2
    fun i0(receiver: f_2): f_2
    fun j0(capturedSubArgument: i_2): Boolean
    fun k0(receiver: i_2): Boolean
    fun l0(receiver: f1_2): Boolean
    fun m0(receiver: v0_2): Boolean
    fun n0(receiver: f_2): Int
}
