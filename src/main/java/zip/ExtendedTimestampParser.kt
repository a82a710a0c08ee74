/*
 * Parses the extended timestamp extra field of a zip entry into modified, access and create times,
 * in milliseconds, through shared Ref holders. Invoked with a header id and its declared size, it
 * ignores every other id. It throws IOException when the data is shorter than the flags require.
 */
package zip

import java.io.IOException
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import okio.BufferedSource

class ExtendedTimestampParser(
    source: BufferedSource,
    @JvmField val modifiedTime: Ref.ObjectRef<Long?>,
    @JvmField val accessTime: Ref.ObjectRef<Long?>,
    @JvmField val createTime: Ref.ObjectRef<Long?>
) : Lambda<Unit>(2), (Any?, Any?) -> Unit {
    @JvmField
    val source: BufferedSource = source

    override fun invoke(p1: Any?, p2: Any?) {
        val id = (p1 as Number).toInt()
        val headerSize = (p2 as Number).toLong()
        // Header id 0x5455: a flag byte followed by one 4-byte time per set flag bit.
        if (id == 0x5455) {
            var expectedUnits: Long = 1
            // At least the flag byte must be present before reading it.
            if (headerSize < expectedUnits) throw IOException("bad zip: extended timestamp extra too short")

            val nextByte = source.readByte().toInt() and 0xff

            val hasModifiedTime = (nextByte and 1) == 1
            val hasAccessedTime = (nextByte and 2) == 2
            val hasCreatedTime = (nextByte and 4) == 4

            // Example: flag byte 5 sets the modified and created bits, so expectedUnits becomes 1
            // + 4 + 4 = 9 and a size of 8 fails.
            if (hasModifiedTime) expectedUnits += 4
            if (hasAccessedTime) expectedUnits += 4
            if (hasCreatedTime) expectedUnits += 4

            if (headerSize < expectedUnits) throw IOException("bad zip: extended timestamp extra too short")

            // Reads in flag-bit order; multiplying the seconds value by 1000L turns it into
            // milliseconds as a Long.
            if (hasModifiedTime) modifiedTime.element = source.readIntLe() * 1000L
            if (hasAccessedTime) accessTime.element = source.readIntLe() * 1000L
            if (hasCreatedTime) createTime.element = source.readIntLe() * 1000L
        }
    }
}
