/*
 * Checks TypeSystemContextImpl in two ways: calls on the class that work on the shared state held
 * in w1_2.s, and instance queries on small hand-built types. The removal test writes a whole state
 * into that shared value, calls o0 and reads the state back, so each of its steps depends on the
 * ones before. The type tests build String, a nullable CharSequence and a pair of the two, and
 * compare the results by identity or by text.
 */
package ld

import ek.a0_2
import ek.j0_2
import ek.p_2
import ek.s0_2
import ek.v0_2
import g0.w1_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class TypeSystemContextTest {

    private val end = v7.a_2.g
    private val ctx = TypeSystemContextImpl()
    private val string = j0_2(s0_2("String"))
    /**
     * Pairs String with a nullable CharSequence; several queries below must answer differently for
     * the pair than for String alone.
     */
    private val flexible = a0_2(string, j0_2(s0_2("CharSequence"), nullable = true))

    @Test
    fun modalityMapsOpenAbstractSealedAndElseFinal() {
        assertEquals(pi.y_2.OPEN, TypeSystemContextImpl.t0(ij.a0_2.OPEN))
        assertEquals(pi.y_2.ABSTRACT, TypeSystemContextImpl.t0(ij.a0_2.ABSTRACT))
        assertEquals(pi.y_2.SEALED, TypeSystemContextImpl.t0(ij.a0_2.SEALED))
        assertEquals(pi.y_2.FINAL, TypeSystemContextImpl.t0(ij.a0_2.FINAL))
        // A null argument must map to FINAL, the same answer FINAL itself gets.
        assertEquals(pi.y_2.FINAL, TypeSystemContextImpl.t0(null))
    }

    private fun state() = w1_2.s.value as l0.b_2

    private fun links(key: Any) = state().c.get(key) as l0.a_2

    @Test
    fun removingKeysKeepsTheChainLinked() {
        val (a, b, c) = List(3) { m6.c_2() }
        // The map chains a, b and c: each value holds the key before and the key after, with end
        // at both ends, and the state names a as first and c as last.
        val map = k0.c_2.c.b(a, l0.a_2(end, b)).b(b, l0.a_2(a, c)).b(c, l0.a_2(b, end))
        w1_2.s.value = l0.b_2(a, c, map)

        val before = state()
        // A key that is not in the map must leave the very same state instance in place.
        TypeSystemContextImpl.o0(m6.c_2())
        assertSame(before, state())

        // Removing the middle key b must drop the size to 2 and point a and c at each other, while
        // the ends stay a and c.
        TypeSystemContextImpl.o0(b)
        assertEquals(2, state().c.b)
        assertNull(state().c.get(b))
        assertSame(c, links(a).b)
        assertSame(a, links(c).a)
        assertSame(a, state().a)
        assertSame(c, state().b)

        // Removing the last key c must make a the last one and close a's forward link with end.
        TypeSystemContextImpl.o0(c)
        assertSame(a, state().b)
        assertSame(end, links(a).b)

        w1_2.s.value = l0.b_2(a, c, k0.c_2.c.b(a, l0.a_2(end, c)).b(c, l0.a_2(a, end)))
        // In a fresh two-key chain, removing the first key a must make c both first and last, with
        // end as its backward link.
        TypeSystemContextImpl.o0(a)
        assertSame(c, state().a)
        assertSame(c, state().b)
        assertSame(end, links(c).a)

        // Removing the only remaining key must leave the shared empty map instance and end at both
        // ends.
        TypeSystemContextImpl.o0(c)
        assertSame(k0.c_2.c, state().c)
        assertSame(end, state().a)
        assertSame(end, state().b)
    }

    @Test
    fun joinedTextIsBuiltOnlyFromLevelThree() {
        val unprintable = object {
            // Any call that turns this object into text throws, so each call below that returns
            // normally shows that no text was built.
            override fun toString(): String = throw IllegalStateException("joined")
        }
        TypeSystemContextImpl.q0(unprintable)
        TypeSystemContextImpl.v0(unprintable)
        TypeSystemContextImpl.u0(2, unprintable)
        assertThrows(IllegalStateException::class.java) { TypeSystemContextImpl.u0(3, unprintable) }
    }

    @Test
    fun typeQueriesGoThroughTheSimpleForm() {
        assertTrue(ctx.e(p_2(string)))
        assertFalse(ctx.e(string))
        assertFalse(ctx.e(flexible))

        val captured = rj.a_2(rj.b_2(v0_2(string)), fk.m_2.FOR_SUBTYPING)
        assertTrue(ctx.A(captured))
        assertFalse(ctx.A(string))
        assertTrue(ctx.T(captured))
        assertFalse(ctx.T(object : hk.c_2 {}))

        assertSame(string.typeConstructor, ctx.y(string))
        // The pair must answer with the CharSequence constructor, the second of its two types.
        assertEquals("CharSequence", ctx.y(flexible).toString())

        assertTrue(ctx.r0(j0_2(s0_2("Int"), nullable = true)))
        assertFalse(ctx.r0(flexible))
        assertSame(flexible, ctx.s0(flexible))
        // String must come back as a nullable copy, while the pair comes back as the same
        // instance.
        assertEquals("String?", ctx.s0(string).toString())

        assertEquals(7, ctx.a(k1.i_2 { 7 }))
        assertEquals(listOf("x", "y"), ctx.H(pi.d_2("C", listOf("x", "y"))).toList())
        assertSame(string, ctx.S(v0_2(string)))
        assertEquals(2, ctx.t(v0_2(string, ek.Variance.OUT)))
        assertNull(ctx.convert(null))
    }

    @Test
    fun unresolvedHierarchyAndVisibilityThrow() {
        val hierarchy = assertThrows(IllegalStateException::class.java) { ctx.P(si.c_2("Foo"), arrayListOf("Bar")) }
        // The unresolved names appear in the message in list form, here [Bar].
        assertEquals("Incomplete hierarchy for class Foo, unresolved classes [Bar]", hierarchy.message)
        val visibility = assertThrows(IllegalStateException::class.java) { ctx.a0(pi.d_2("foo")) }
        assertEquals("Cannot infer visibility for foo", visibility.message)
        assertThrows(ClassCastException::class.java) { ctx.convert("text") }
    }
}
