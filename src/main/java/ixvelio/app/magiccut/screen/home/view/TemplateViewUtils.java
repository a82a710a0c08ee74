/*
 * Helpers for template grid items. MORE_TEMPLATE is a shared placeholder for the "more" cell.
 * gridItemSize splits the screen width into columns and returns a cell width and height in pixels.
 * loadThumbnail hands back a cached thumbnail file at once, or starts a background load on the IO
 * dispatcher in the view's scope.
 */
package ixvelio.app.magiccut.screen.home.view;

import android.content.res.Resources;
import android.net.Uri;
import android.view.View;

import java.io.File;

import fd.CacheFiles;

import ixvelio.app.magiccut.data.template.AspectRatio;
import ixvelio.app.magiccut.data.template.Background;
import ixvelio.app.magiccut.data.template.Template;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public abstract class TemplateViewUtils {
    /**
     * Square placeholder with id item_more; every other field keeps its default.
     */
    public static final Template MORE_TEMPLATE = new Template(
            "item_more",
            null,
            null,
            null,
            null,
            java.util.Collections.emptyList(),
            null,
            new AspectRatio(1, 1),
            new Background(null, null, null, null, null, null),
            null,
            null
    );

    /**
     * Returns null when spanCount is not a number. Example with width 1080, padding 48 px and
     * margin 24 px: "3" gives (1080-96-48)/3 = 312, so (312, 312) at ratio 1. "2.5" gives
     * (1080-48-48)/2.5 = 393.6, so (393, 787) at ratio 0.5.
     */
    public static final Pair<Integer, Integer> gridItemSize(String spanCount, float ratio) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(spanCount, "gridCol");
        Float colValue = StringsKt.toFloatOrNull(spanCount);
        if (colValue != null) {
            float col = colValue.floatValue();
            int w = Resources.getSystem().getDisplayMetrics().widthPixels;
            int padding = com.bumptech.glide.ViewHelpers.dpToPx(16f);
            int margin = com.bumptech.glide.ViewHelpers.dpToPx(8f);
            // A whole column count gets edge padding on both sides; a fractional count gets it on
            // one side only.
            int gap = col == ((float) ((int) col)) ? 2 : 1;

            int totalMargin = padding * gap;
            // Gaps are counted between rounded-up columns, so 2.5 columns leave room for two
            // margins.
            float total = (float) Math.ceil(col);
            float itemSize = (((float) w) - ((float) totalMargin) - ((total - 1) * margin)) / col;
            // Height is width divided by ratio, and both are truncated toward zero.
            return new Pair<>((int) itemSize, (int) (itemSize / ratio));
        }
        return null;
    }

    public static final void loadThumbnail(View view, Template templateItem, int paddingDp, Function1<Object, Unit> onSuccess) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(templateItem, "templateItem");
        String fileName = templateItem.getCacheThumbnailName();
        File file = CacheFiles.cacheFile(fileName);
        // A cached file short-circuits the load: onSuccess receives its file Uri synchronously, on
        // the caller's thread.
        if (file.exists()) {
            Uri uri = Uri.fromFile(file);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(uri, "fromFile(this)");
            onSuccess.invoke(uri);
            return;
        }
        // Otherwise a ThumbnailLoadTask runs on Dispatchers.IO in the view's scope, and receives
        // the cache name and target file so it can write the thumbnail there.
        BuildersKt.launch(com.bumptech.glide.ViewHelpers.viewScope(view), Dispatchers.getIO(), CoroutineStart.DEFAULT, new ThumbnailLoadTask(templateItem, view, paddingDp, onSuccess, fileName, file, null));
    }
}
