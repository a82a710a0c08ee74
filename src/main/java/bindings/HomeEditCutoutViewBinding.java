/*
 * Holds the root view of the home cut-out layout together with its cut-out image; both views come
 * in through the constructor, so nothing is inflated or looked up by id here.
 */
package bindings;

import androidx.annotation.NonNull;

import com.google.android.material.imageview.ShapeableImageView;

import ixvelio.app.magiccut.screen.home.view.HomeEditCutoutView;

/** Binding of home_edit_cutout_view (inflated into HomeEditCutoutView, which looks up its views). */
public final class HomeEditCutoutViewBinding {
    @NonNull
    public final HomeEditCutoutView root;
    @NonNull
    public final ShapeableImageView cutoutImage;

    public HomeEditCutoutViewBinding(@NonNull HomeEditCutoutView root, @NonNull ShapeableImageView cutoutImage) {
        this.root = root;
        this.cutoutImage = cutoutImage;
    }

    @NonNull
    public HomeEditCutoutView getRoot() {
        return root;
    }
}
