// Stand-in for a Glide loader-factory marker interface (no members called).
package loaders;

public interface LoaderProvider {
}
