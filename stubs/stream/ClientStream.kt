// Stands in for a gRPC-style runtime's client stream, its listener and its insight (debug text) builder
package stream

import java.io.InputStream
import rpc.StreamCompressor
import rpc.StreamDeadline
import rpc.StreamRegistry
import rpc.StreamStatus

interface StreamListener

class InsightBuilder {
    private val parts = ArrayList<String>()

    fun append(value: String): InsightBuilder = apply { parts += value }

    override fun toString() = parts.toString()
}

interface ClientStream {
    fun setRegistry(registry: StreamRegistry)
    fun request(count: Int)
    fun setMaxInboundSize(size: Int)
    fun setMaxOutboundSize(size: Int)
    fun cancel(status: StreamStatus)
    fun flush()
    fun start(listener: StreamListener)
    fun isReady(): Boolean
    fun writeMessage(content: InputStream)
    fun halfClose()
    fun setCompression(enabled: Boolean)
    fun appendInsight(insight: InsightBuilder)
    fun setDeadline(deadline: StreamDeadline)
    fun setAuthority(authority: String)
    fun prepare()
    fun setCompressor(compressor: StreamCompressor)
}
