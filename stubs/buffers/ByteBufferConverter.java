// Stand-in for Glide's ByteArrayLoader.Converter (bytes to a ByteBuffer).
package buffers;

public interface ByteBufferConverter {
    Class getBufferClass();

    Object wrapBuffer(byte[] bytes);
}
