/*
 * Reads the zip64 extra field of a zip entry, replacing 32-bit sizes and offset with 64-bit values
 * through shared Ref holders. It accepts the block only once per seenFlag and requires at least
 * minLength bytes, throwing IOException otherwise; other header ids are ignored.
 */
package zip

import java.io.IOException
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import okio.BufferedSource

class Zip64ExtraParser(
    @JvmField val seenFlag: Ref.BooleanRef,
    @JvmField val minLength: Long,
    @JvmField val uncompressedSize: Ref.LongRef,
    source: BufferedSource,
    @JvmField val compressedSize: Ref.LongRef,
    @JvmField val localHeaderOffset: Ref.LongRef,
) : Lambda<Unit>(2), (Any?, Any?) -> Unit {
    @JvmField
    val source: BufferedSource = source

    override fun invoke(p1: Any?, p2: Any?) {
        val id = (p1 as Number).toInt()
        val headerSize = (p2 as Number).toLong()
        // Header id 0x0001 carries the zip64 extended information.
        if (id == 0x0001) {
            if (seenFlag.element) throw IOException("bad zip: zip64 extra repeated")
            seenFlag.element = true
            if (headerSize < minLength) throw IOException("bad zip: zip64 extra too short")

            // Only fields still holding the 0xffffffff placeholder are read, in the fixed order
            // uncompressed size, compressed size, offset; for example, if only the offset is a
            // placeholder, one 8-byte value is read for it.
            uncompressedSize.element =
                if (uncompressedSize.element == 0xffffffffL) source.readLongLe() else uncompressedSize.element
            compressedSize.element =
                if (compressedSize.element == 0xffffffffL) source.readLongLe() else compressedSize.element
            localHeaderOffset.element =
                if (localHeaderOffset.element == 0xffffffffL) source.readLongLe() else localHeaderOffset.element
        }
    }
}
