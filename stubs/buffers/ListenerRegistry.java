// Stand-in for Glide's ByteArrayLoader.Converter (bytes to a ByteBuffer).
package buffers;

public interface ListenerRegistry {
    Class getBufferClass();

    Object wrapBuffer(byte[] bytes);
}
