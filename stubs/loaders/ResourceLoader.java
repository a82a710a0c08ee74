// Stand-in for Glide's ResourceLoader: resource ids through the loader for their Uris.
package loaders;

import android.content.res.Resources;

public class ResourceLoader implements ModelLoader {
    public final Resources resources;
    public final ModelLoader uriLoader;

    public ResourceLoader(Resources resources, ModelLoader uriLoader) {
        this.resources = resources;
        this.uriLoader = uriLoader;
    }
}
