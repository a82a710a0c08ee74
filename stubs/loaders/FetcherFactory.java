// Stand-in for Glide's UriLoader.LocalUriFetcherFactory.
package loaders;

import android.net.Uri;

public interface FetcherFactory {
    com.bumptech.glide.load.data.e_2 openUriFetcher(Uri uri);
}
