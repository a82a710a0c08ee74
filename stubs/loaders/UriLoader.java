// Stand-in for Glide's UriLoader: local Uris through a fetcher factory.
package loaders;

public class UriLoader implements ModelLoader {
    public final FetcherFactory factory;

    public UriLoader(FetcherFactory factory) {
        this.factory = factory;
    }
}
