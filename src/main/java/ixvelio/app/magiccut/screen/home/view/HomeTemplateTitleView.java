/*
 * ConstraintLayout for a template section header that inflates its layout and finds the more
 * arrow, the title text and the badge image into a binding. It holds plain fields (title, count,
 * hasMore, badge, click listener and loadMore) that its Epoxy model sets. The model's post-bind
 * step later reads those fields to draw the header. The setters only store values and change
 * nothing on screen themselves.
 */
package ixvelio.app.magiccut.screen.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import ixvelio.app.magiccut.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HomeTemplateTitleView
        extends ConstraintLayout {

    public final bindings.HomeTemplateTitleViewBinding binding;

    /**
     * Starts empty and can never become null, because setTitle rejects null.
     */
    public String title = "";

    /**
     * Same rule as title: empty by default, and null is rejected.
     */
    public String count = "";

    public boolean hasMore = false;

    /**
     * Nullable; null or blank text makes the model hide the badge image.
     */
    public String badge = null;

    public View.OnClickListener clickListener = null;

    public Function0<Unit> loadMore = null;

    public HomeTemplateTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.home_template_title_view, this);

        // id always holds the last id looked up, so the exception below names the first child
        // found missing.
        int id = R.id.iv_more;
        ImageView ivMore = (ImageView) views.ViewFinder.findChildViewById(id, this);
        if (ivMore != null) {
            id = R.id.title;
            TextView title = (TextView) views.ViewFinder.findChildViewById(id, this);
            if (title != null) {
                id = R.id.tv_badge;
                ImageView tvBadge = (ImageView) views.ViewFinder.findChildViewById(id, this);
                if (tvBadge != null) {
                    this.binding = new bindings.HomeTemplateTitleViewBinding(this, ivMore, title, tvBadge);
                    // Returning here skips the throw; every other path falls through to it.
                    return;
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(id)));
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String str) {
        // Throws if given null, leaving the previous title in place.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.title = str;
    }

    public final String getCount() {
        return count;
    }

    public final void setCount(String str) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.count = str;
    }

    public final boolean getHasMore() {
        return hasMore;
    }

    public final void setHasMore(boolean z) {
        this.hasMore = z;
    }

    public final String getBadge() {
        return badge;
    }

    public final void setBadge(String str) {
        // Accepts null, unlike the title and count setters.
        this.badge = str;
    }

    public final View.OnClickListener getClickListener() {
        return clickListener;
    }

    public final void setClickListener(View.OnClickListener onClickListener) {
        this.clickListener = onClickListener;
    }

    public final Function0<Unit> getLoadMore() {
        return loadMore;
    }

    public final void setLoadMore(Function0<Unit> loadMore) {
        // Nullable; the model sets it to null on unbind.
        this.loadMore = loadMore;
    }
}
