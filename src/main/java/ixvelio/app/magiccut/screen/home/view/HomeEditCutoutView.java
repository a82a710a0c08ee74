/*
 * ConstraintLayout that inflates the cutout tile layout and finds its image child into a binding.
 * It holds the Uri and click listener that the model's post-bind step copies onto that image and
 * onto the root. Its purple gradient background is set at construction.
 */
package ixvelio.app.magiccut.screen.home.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;

import ixvelio.app.magiccut.R;

public final class HomeEditCutoutView
        extends ConstraintLayout {

    public final bindings.HomeEditCutoutViewBinding binding;

    public View.OnClickListener clickListener;

    public Uri uri;

    public HomeEditCutoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating into this makes the layout's children this view's own children, so they can be
        // found by id below.
        LayoutInflater.from(context).inflate(R.layout.home_edit_cutout_view, this);

        ShapeableImageView cutoutImage = (ShapeableImageView) views.ViewFinder.findChildViewById(R.id.cutout_image, this);
        if (cutoutImage == null) {
            // A layout without the image id fails at construction with an exception naming the
            // missing resource.
            throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(R.id.cutout_image)));
        }
        this.binding = new bindings.HomeEditCutoutViewBinding(this, cutoutImage);
        setBackgroundResource(R.drawable.bg_gradient_purple);
    }

    public final View.OnClickListener getClickListener() {
        return clickListener;
    }

    public final void setClickListener(View.OnClickListener onClickListener) {
        this.clickListener = onClickListener;
    }

    public final Uri getUri() {
        Uri uri = this.uri;
        if (uri != null) {
            return uri;
        }
        // uri starts as null; reading it before setUri throws Kotlin's uninitialized-property
        // exception.
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("uri");
        throw null;
    }

    public final void setUri(Uri value) {
        // Null is rejected, so once set, the Uri cannot return to null.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.uri = value;
    }
}
