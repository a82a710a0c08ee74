// Stand-in for Glide's MultiModelLoaderFactory: the loader for a model class and data class.
package loaders;

public interface LoaderRegistry {
    ModelLoader build(Class modelClass, Class dataClass);
}
