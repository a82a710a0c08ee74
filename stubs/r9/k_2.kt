// Stands in for the data-transport runtime's event store: the store's file, open until close()
package r9

import java.io.Closeable
import java.io.File
import java.io.RandomAccessFile
import java.nio.channels.FileChannel

class k_2(file: File) : Closeable {
    @JvmField
    val channel: FileChannel = RandomAccessFile(file.apply { parentFile?.mkdirs() }, "rw").channel

    override fun close() = channel.close()
}
