// Stands in for a gRPC-style runtime's stream settings: compressor, deadline, decompressor registry and status (types only)
package rpc

interface StreamCompressor

interface StreamDeadline

interface StreamRegistry

interface StreamStatus
