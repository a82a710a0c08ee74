// Stand-in for Glide's ModelLoader (no members called).
package loaders;

public interface ModelLoader {
}
