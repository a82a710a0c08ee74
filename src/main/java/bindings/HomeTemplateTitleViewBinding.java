/*
 * Holds the home template title's root view with its more icon, title text and badge image, all
 * passed in through the constructor rather than found by id here.
 */
package bindings;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ixvelio.app.magiccut.screen.home.view.HomeTemplateTitleView;

/** Binding of home_template_title_view (inflated into HomeTemplateTitleView, which looks up its views). */
public final class HomeTemplateTitleViewBinding {
    @NonNull
    public final HomeTemplateTitleView root;
    @NonNull
    public final ImageView ivMore;
    @NonNull
    public final TextView title;
    @NonNull
    public final ImageView tvBadge;

    /**
     * Arguments are positional: ivMore and tvBadge are both ImageView, so swapping them compiles
     * yet binds the wrong views.
     */
    public HomeTemplateTitleViewBinding(@NonNull HomeTemplateTitleView root, @NonNull ImageView ivMore, @NonNull TextView title, @NonNull ImageView tvBadge) {
        this.root = root;
        this.ivMore = ivMore;
        this.title = title;
        this.tvBadge = tvBadge;
    }

    @NonNull
    public HomeTemplateTitleView getRoot() {
        return root;
    }
}
