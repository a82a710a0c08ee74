// Stand-in for androidx.core's FontsContractCompat.FontInfo: a provider font's Uri, weight and italic flag.
package fonts;

import android.net.Uri;

public class CutoutClickListener {
    public final Uri uri;
    public final int weight;
    public final boolean italic;

    public CutoutClickListener(Uri uri, int weight, boolean italic) {
        this.uri = uri;
        this.weight = weight;
        this.italic = italic;
    }
}
