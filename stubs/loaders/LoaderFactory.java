// Stand-in for Glide's ModelLoaderFactory.
package loaders;

public interface LoaderFactory {
    ModelLoader buildLoader(LoaderRegistry registry);

    void onReset();
}
