/*
 * Feeds hand-built little-endian buffers to ExtendedTimestampParser and Zip64ExtraParser and
 * checks the Ref holders each one writes. Both are invoked with a header id and a data size. The
 * tests check which header ids are read, which fields are taken, how many bytes are consumed, and
 * that data which is too short raises IOException.
 */
package zip

import java.io.IOException
import kotlin.jvm.internal.Ref
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test

class ZipExtraParsersTest {

    /**
     * Three empty holders for the modified, accessed and created times; null means a time was not
     * set.
     */
    private fun times() = Triple(Ref.ObjectRef<Long?>(), Ref.ObjectRef<Long?>(), Ref.ObjectRef<Long?>())

    @Test
    fun extendedTimestampReadsOneTimePerFlagBitAsMillis() {
        // Flag 0b101 sets bits 0 and 2, so two ints follow, 9 bytes with the flag byte: 1000 for
        // modified and 2000 for created, and times 1000 they become 1_000_000 and 2_000_000.
        val source = Buffer().writeByte(0b101).writeIntLe(1000).writeIntLe(2000)
        val (modified, accessed, created) = times()
        ExtendedTimestampParser(source, modified, accessed, created).invoke(0x5455, 9L)
        assertEquals(1_000_000L, modified.element)
        assertNull(accessed.element)
        assertEquals(2_000_000L, created.element)

        // Another header id is not read at all.
        val other = Buffer().writeByte(1).writeIntLe(5)
        val (m2, a2, c2) = times()
        ExtendedTimestampParser(other, m2, a2, c2).invoke(0x0001, 5L)
        assertNull(m2.element)
        assertEquals(5L, other.size)
    }

    @Test
    fun extendedTimestampTooShortIsRejected() {
        // Flags 0b011 ask for two ints, 9 bytes in all, but the size says 5, so the parser must
        // throw before setting modified.
        val source = Buffer().writeByte(0b011).writeIntLe(1)
        val (modified, accessed, created) = times()
        assertThrows(IOException::class.java) {
            ExtendedTimestampParser(source, modified, accessed, created).invoke(0x5455, 5L)
        }
        assertNull(modified.element)
        assertThrows(IOException::class.java) {
            // A size of 0 leaves no room even for the flag byte.
            ExtendedTimestampParser(Buffer(), modified, accessed, created).invoke(0x5455, 0L)
        }
    }

    @Test
    fun zip64TakesOnlyTheFieldsMarkedInTheirThirtyTwoBitSlot() {
        val source = Buffer().writeLongLe(5_000_000_000L).writeLongLe(7_000_000_000L)
        val seen = Ref.BooleanRef()
        // The two slots holding 0xffffffff take the two longs in order, while compressed, left
        // unmarked, keeps 1234, and all 16 bytes are consumed.
        val uncompressed = Ref.LongRef().apply { element = 0xffffffffL }
        val compressed = Ref.LongRef().apply { element = 1234L }
        val offset = Ref.LongRef().apply { element = 0xffffffffL }
        Zip64ExtraParser(seen, 16L, uncompressed, source, compressed, offset).invoke(0x0001, 16L)
        assertEquals(5_000_000_000L, uncompressed.element)
        assertEquals(1234L, compressed.element)
        assertEquals(7_000_000_000L, offset.element)
        assertEquals(0L, source.size)
        // An offset below the marker stays as well.
        uncompressed.element = 0xffffffffL
        Zip64ExtraParser(Ref.BooleanRef(), 8L, uncompressed, source.writeLongLe(1L), compressed, offset.apply { element = 99L }).invoke(0x0001, 8L)
        assertEquals(99L, offset.element)
    }

    @Test
    fun zip64TooShortOrRepeatedIsRejected() {
        val seen = Ref.BooleanRef()
        val size = Ref.LongRef()
        // The same parser is reused, so the second invoke runs with the same seen holder as the
        // first.
        val parser = Zip64ExtraParser(seen, 8L, size, Buffer(), Ref.LongRef(), Ref.LongRef())
        assertThrows(IOException::class.java) { parser.invoke(0x0001, 4L) }
        // The first field marked the entry, so a second one is a repeat.
        assertThrows(IOException::class.java) { parser.invoke(0x0001, 8L) }
    }
}
