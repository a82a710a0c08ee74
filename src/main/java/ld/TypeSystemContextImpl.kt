/*
 * Answers queries for several interfaces from one object, mostly by forwarding to static functions
 * in fl.n_2 with this as the first argument. The few overrides with local logic chain those
 * queries: they call h first and stop with false or a default when it returns null. The companion
 * holds shared instances and a few helpers. o0 unlinks a key from a map of doubly linked entries
 * held in the MutableStateFlow w1_2.s and retries with compareAndSet when the state changes under
 * it. t0 maps one modality enum onto another, and u0, q0 and v0 form a level-gated join.
 */
package ld

import ak.q_2

import ek.f1_2
import ek.j0_2
import ek.n0_2
import ek.p_2
import ek.s0_2
import ek.v0_2


import fk.c_2
import fk.m_2

import g0.w1_2

import hk.e_2
import hk.g_2
import hk.i_2

import hl.q0_2
import hl.s_2

import ij.a0_2

import k1.h_2

import pi.d_2
import pi.y_2

import kotlinx.coroutines.flow.MutableStateFlow

import wm.j_2

class TypeSystemContextImpl() : c_2, s_2, h_2, lk.a_2, qh.h_2, q_2, j_2 {

    /**
     * The text argument is ignored; the object is the same as one made with no arguments.
     */
    constructor(text: String?) : this()

    companion object {

        @JvmField
        var a: TypeSystemContextImpl? = null

        @JvmField
        val b = TypeSystemContextImpl()

        @JvmField
        val c = TypeSystemContextImpl()

        @JvmField
        val d = TypeSystemContextImpl()

        @JvmField
        val e = TypeSystemContextImpl()

        @JvmField
        val f = TypeSystemContextImpl()

        // Removes the key from the linked state map and relinks its neighbours, retrying until the swap succeeds
        @JvmStatic
        fun o0(key: m6.c_2?) {
            var stateFlow: MutableStateFlow<Any?>
            var current: Any?
            var updated: l0.b_2
            // Each pass rereads the current state, so a concurrent change is seen on the retry.
            // The loop ends when nothing changed (updated is still current) or compareAndSet
            // stores the new state.
            do {
                stateFlow = w1_2.s
                current = stateFlow.value
                updated = current as l0.b_2
                var map = updated.c
                // The entry holds the key's previous neighbour in a and its next neighbour in b. A
                // missing key leaves updated identical to current, so the loop exits without
                // writing.
                val links = map.get(key) as l0.a_2?
                if (links != null) {
                    // A null key hashes to 0 here.
                    val hash = key?.hashCode() ?: 0
                    val root = map.a
                    val newRoot = root.v(hash, 0, key)

                    // A new root means the entry was dropped: the count goes down by one (3
                    // becomes 2), and a null root gives the empty map k0.c_2.c.
                    if (root !== newRoot) {
                        map = if (newRoot == null) {
                            k0.c_2.c
                        } else {
                            k0.c_2(newRoot, map.b - 1)
                        }
                    }
                    // This marker stands in a link when there is no neighbour at that end.
                    val endMarker = v7.a_2.g
                    var previous = links.a
                    val next = links.b

                    // Splices out the key. For A, B, C with B removed, A's entry becomes (A's
                    // previous, C) and C's becomes (A, C's next).
                    if (previous !== endMarker) {
                        val previousLinks = map.get(previous) as l0.a_2
                        map = map.b(previous, l0.a_2(previousLinks.a, next))
                    }
                    if (next !== endMarker) {
                        val nextLinks = map.get(next) as l0.a_2
                        map = map.b(next, l0.a_2(previous, nextLinks.b))
                    }
                    // First key: when the removed key was the head, its next becomes the head.
                    // Last key: when it had a next neighbour the old tail stays, otherwise its
                    // previous becomes the tail. Removing the only key sets both ends to the
                    // marker.
                    val first = if (previous === endMarker) next else updated.a
                    if (next !== endMarker) {
                        previous = updated.b
                    }
                    updated = l0.b_2(first, previous, map)
                }
            } while (current !== updated && !stateFlow.compareAndSet(current, updated))
        }

        @JvmStatic
        fun q0(vararg items: Any?) = u0(1, *items)

        @JvmStatic
        fun t0(modality: a0_2?): y_2 = when (modality) {
            a0_2.OPEN -> y_2.OPEN
            a0_2.ABSTRACT -> y_2.ABSTRACT
            a0_2.SEALED -> y_2.SEALED
            else -> y_2.FINAL
        }

        // Joined text is built only for levels of 3 and above and is not used further
        @JvmStatic
        fun u0(level: Int, vararg items: Any?) {
            if (3 <= level) {
                items.joinToString(" ")
            }
        }

        @JvmStatic
        fun v0(vararg items: Any?) = u0(0, *items)
    }

    override fun a(receiver: k1.i_2): Any? {
        return receiver.a.invoke()
    }

    override fun b(receiver: g_2): Collection<*> {
        return fl.n_2.r0(this, receiver)
    }

    override fun c(receiver: hk.h_2, index: Int): v0_2 {
        return fl.n_2.y(this, receiver, index)
    }

    override fun convert(value: Any?): Any? {
        // A null value passes the cast; a non-null value of another type throws
        // ClassCastException.
        return value as q0_2?
    }

    override fun d(receiver: hk.f_2): Boolean {
        return fl.n_2.e0(this, receiver)
    }

    override fun e(receiver: hk.f_2): Boolean {
        // Returns false when h gives null; otherwise true only when x finds a result for that
        // simple type.
        return x(h(receiver) ?: return false) != null
    }

    override fun f(receiver: i_2): Int {
        return fl.n_2.q0(this, receiver)
    }

    override fun g(receiver: hk.f_2): ek.a0_2? {
        return fl.n_2.k(this, receiver)
    }

    override fun h(receiver: hk.f_2): j0_2? {
        return fl.n_2.l(this, receiver)
    }

    override fun i(receiver: g_2): Boolean {
        return fl.n_2.b0(this, receiver)
    }

    override fun j(receiver: g_2): Boolean {
        return fl.n_2.X(this, receiver)
    }

    override fun k(receiver: i_2): Boolean {
        return fl.n_2.d0(this, receiver)
    }

    override fun l(receiver: hk.f_2) {
        // p0 runs only when g returns a non-null value.
        p0(g(receiver) ?: return)
    }

    override fun m(receiver: hk.f_2): g_2 {
        return fl.n_2.A0(this, receiver)
    }

    override fun n(receiver: hk.j_2): Int {
        return fl.n_2.N(this, receiver)
    }

    override fun o(receiver: g_2): hk.c_2? {
        return fl.n_2.h(this, receiver)
    }

    override fun p(receiver: g_2): s0_2 {
        return fl.n_2.x0(this, receiver)
    }

    override fun q(receiver: i_2): Boolean {
        return fl.n_2.W(this, receiver)
    }

    override fun s(receiver: i_2): Collection<*> {
        return fl.n_2.w0(this, receiver)
    }

    override fun t(receiver: v0_2): Int {
        return sd.i_2.H(receiver.c())
    }

    override fun u(receiver: hk.f_2): Boolean {
        return fl.n_2.c0(this, receiver)
    }

    override fun w(receiver: hk.f_2): g_2 {
        return fl.n_2.m0(this, receiver)
    }

    override fun x(receiver: g_2): p_2? {
        return fl.n_2.i(this, receiver)
    }

    override fun y(receiver: hk.f_2): i_2 {
        // Uses the result of h, or w when h returns null, and passes it to p.
        return p(h(receiver) ?: w(receiver))
    }

    override fun z(receiver: ArrayList<*>): f1_2 {
        return fl.n_2.S(this, receiver)
    }

    override fun A(receiver: g_2): Boolean {
        // Returns false when h gives null; otherwise true only when o returns non-null.
        return o(h(receiver) ?: return false) != null
    }

    override fun B(receiver: hk.h_2): Int {
        return fl.n_2.v0(this, receiver)
    }

    override fun C(receiver: hk.f_2): f1_2 {
        return fl.n_2.o0(this, receiver)
    }

    override fun D(receiver: e_2): j0_2 {
        return fl.n_2.z0(this, receiver)
    }

    override fun E(receiver: i_2): Boolean {
        return fl.n_2.T(this, receiver)
    }

    override fun F(interType: g_2, intersectedType: i_2) {
    }

    override fun G(receiver: hk.j_2, type: i_2): Boolean {
        return fl.n_2.Q(this, receiver, type)
    }

    override fun H(receiver: Any?): Iterable<*> {
        // Throws ClassCastException unless the receiver is a d_2 and its a().f() result is
        // Iterable.
        return (receiver as d_2).a().f() as Iterable<*>
    }

    override fun I(receiver: i_2): Boolean {
        return fl.n_2.Z(this, receiver)
    }

    override fun J(c1: i_2, c2: i_2): Boolean {
        return fl.n_2.d(this, c1, c2)
    }

    override fun K(receiver: g_2): Boolean {
        var it = p(receiver)
        // Applies p and then k0 to the result.
        return k0(it)
    }

    override fun L(receiver: hk.c_2): Boolean {
        return fl.n_2.g0(this, receiver)
    }

    override fun M(receiver: e_2): j0_2 {
        return fl.n_2.l0(this, receiver)
    }

    override fun N(receiver: hk.f_2): n0_2 {
        return fl.n_2.m(this, receiver)
    }

    override fun O(c1: g_2, c2: g_2): Boolean {
        return fl.n_2.R(this, c1, c2)
    }

    override fun P(descriptor: si.c_2, list: ArrayList<*>) {
        // Always throws. The message names the class descriptor and lists the unresolved classes.
        throw IllegalStateException("Incomplete hierarchy for class " + descriptor.name + ", unresolved classes " + list)
    }

    override fun Q(type: g_2, markAllNonRigidAsFlexible: Boolean): j0_2 {
        return fl.n_2.B0(this, type, markAllNonRigidAsFlexible)
    }

    override fun R(receiver: hk.f_2, index: Int): v0_2 {
        return fl.n_2.z(this, receiver, index)
    }

    override fun S(receiver: v0_2): f1_2 {
        return receiver.type.r0()
    }

    override fun T(receiver: hk.c_2): Boolean {
        // True only for rj.a_2 instances; every other receiver gives false.
        if (receiver is rj.a_2) {
            return true
        }
        return false
    }

    override fun U(receiver: hk.c_2): m_2 {
        return fl.n_2.y0(this, receiver)
    }

    override fun V(captured: g_2) {
        fl.n_2.h0(this, captured)
    }

    override fun W(receiver: g_2, parameterIndex: Int): v0_2 {
        return fl.n_2.A(this, receiver, parameterIndex)
    }

    override fun X(superType: g_2, subType: g_2): f1_2 {
        return fl.n_2.u(this, superType, subType)
    }

    override fun Y(receiver: rj.b_2): v0_2 {
        return fl.n_2.t0(this, receiver)
    }

    override fun Z(notNullType: i_2, index: Int): hk.j_2 {
        return fl.n_2.H(this, notNullType, index)
    }

    override fun a0(descriptor: d_2) {
        // Always throws, with the descriptor in the message.
        throw IllegalStateException("Cannot infer visibility for $descriptor")
    }

    override fun b0(receiver: g_2) {
        fl.n_2.i0(this, receiver)
    }

    override fun c0(s1: i_2): Boolean {
        return fl.n_2.a0(this, s1)
    }

    override fun d0(s: hk.c_2): hk.b_2? {
        return fl.n_2.s(this, s)
    }

    override fun e0(type: g_2): j0_2 {
        return fl.n_2.r(this, type)
    }

    override fun f0(captureStatus: hk.c_2): f1_2 {
        return fl.n_2.n0(this, captureStatus)
    }

    override fun g0(receiver: g_2): hk.h_2 {
        return fl.n_2.g(this, receiver)
    }

    override fun h0(simpleTypeMarker: hk.d_2): j0_2 {
        return fl.n_2.p0(this, simpleTypeMarker)
    }

    override fun i0(receiver: hk.f_2): hk.f_2 {
        return fl.n_2.C0(this, receiver)
    }

    override fun j0(capturedSubArgument: i_2): Boolean {
        return fl.n_2.V(this, capturedSubArgument)
    }

    override fun k0(receiver: i_2): Boolean {
        return fl.n_2.U(this, receiver)
    }

    override fun l0(receiver: f1_2): Boolean {
        return fl.n_2.P(this, receiver)
    }

    override fun m0(receiver: v0_2): Boolean {
        return receiver.b()
    }

    override fun n0(receiver: hk.f_2): Int {
        return fl.n_2.f(this, receiver)
    }

    fun p0(receiver: e_2) {
        fl.n_2.j(this, receiver)
    }

    override fun r(receiver: g_2): Boolean {
        return I(p(receiver))
    }

    fun r0(receiver: hk.f_2): Boolean {
        // Only g_2 receivers reach i; any other receiver gives false without a call.
        return receiver is g_2 && i(receiver)
    }

    fun s0(type: hk.f_2): hk.f_2 {
        // Returns the input unchanged when h gives null; otherwise runs Q with
        // markAllNonRigidAsFlexible set to true.
        var simpleType: g_2 = h(type) ?: return type

        val result = Q(simpleType, true)

        return result
    }
}
