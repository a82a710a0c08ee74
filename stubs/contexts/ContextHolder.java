// Stand-in for Lottie's network-cache provider: holds the context whose cache dir is used.
package contexts;

public class ContextHolder {
    public final Object context;

    public ContextHolder(Object context) {
        this.context = context;
    }
}
