// Stand-in for androidx.core's TypefaceCompatUtil helpers under their R8 names (delegates to the real ones).
package com.bumptech.glide;

import android.content.Context;
import android.content.res.Resources;
import androidx.core.graphics.TypefaceCompatUtil;
import java.io.Closeable;
import java.io.File;
import java.io.InputStream;

public final class d_2 {
    public static void A(Closeable closeable) {
        TypefaceCompatUtil.closeQuietly(closeable);
    }

    public static File X(Context context) {
        return TypefaceCompatUtil.getTempFile(context);
    }

    public static boolean C(File file, InputStream stream) {
        return TypefaceCompatUtil.copyToFile(file, stream);
    }

    public static boolean B(File file, Resources resources, int id) {
        return TypefaceCompatUtil.copyToFile(file, resources, id);
    }
}
