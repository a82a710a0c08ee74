/*
 * Epoxy model for one cutout tile that carries an image Uri and an optional click listener. It
 * builds a HomeEditCutoutView in code and copies both values into it. bind diffs against a
 * previous model of the same type, comparing the Uri by equals and the listener by presence only.
 * handlePostBind then pushes the view's stored Uri and listener onto the image and the root view.
 * addTo requires a Uri, and unbind drops the view's listener field.
 */
package ixvelio.app.magiccut.screen.home.view;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.GeneratedModel;

import java.util.BitSet;

public final class HomeEditCutoutModel
        extends EpoxyModel
        implements GeneratedModel {

    /**
     * Only whether this is null takes part in equals, hashCode and the bind diff.
     */
    public View.OnClickListener clickListener = null;

    public Uri uri;

    /**
     * a BitSet that stores whether each attribute has been set.
     */
    public final BitSet setProperties = new BitSet(2);

    @Override
    public final void handlePreBind(com.airbnb.epoxy.EpoxyViewHolder holder, Object obj, int i) {
        HomeEditCutoutView view = (HomeEditCutoutView) obj;
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", i);
    }

    @Override
    public final void handlePostBind(Object obj, int i) {
        HomeEditCutoutView view = (HomeEditCutoutView) obj;
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", i);
        // Runs after bind, so the view's fields already hold this model's values. getUri throws if
        // the view never received a Uri.
        bindings.HomeEditCutoutViewBinding binding = view.binding;
        binding.cutoutImage.setImageURI(view.getUri());
        // Whatever listener the view holds is attached, including null.
        binding.root.setOnClickListener(view.clickListener);
    }

    @Override
    public final void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
        if (!this.setProperties.get(0)) {
            throw new IllegalStateException("A value is required for setUri");
        }
    }

    @Override
    public final void bind(Object obj, EpoxyModel previousModel) {
        HomeEditCutoutView view = (HomeEditCutoutView) obj;
        if (!(previousModel instanceof HomeEditCutoutModel)) {
            view.setClickListener(this.clickListener);
            view.setUri(this.uri);
            return;
        }
        HomeEditCutoutModel homeEditCutoutModel = (HomeEditCutoutModel) previousModel;

        View.OnClickListener onClickListener = this.clickListener;
        // Only presence is compared, so replacing one non-null listener with another counts as no
        // change and nothing is sent.
        if (((onClickListener == null) ? 1 : 0) != ((homeEditCutoutModel.clickListener == null) ? 1 : 0)) {
            view.setClickListener(this.clickListener);
        }

        Uri uri = this.uri;
        // Uri.equals decides, so an equal Uri built separately is not resent.
        if (uri != null ? !uri.equals(homeEditCutoutModel.uri) : homeEditCutoutModel.uri != null) {
            view.setUri(this.uri);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof HomeEditCutoutModel)) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        HomeEditCutoutModel homeEditCutoutModel = (HomeEditCutoutModel) obj;
        homeEditCutoutModel.getClass();

        Uri uri = this.uri;
        if (uri != null ? !uri.equals(homeEditCutoutModel.uri) : homeEditCutoutModel.uri != null) {
            return false;
        }
        return (this.clickListener == null ? 1 : 0) == (homeEditCutoutModel.clickListener == null ? 1 : 0);
    }

    @Override
    public final void bind(Object obj) {
        HomeEditCutoutView view = (HomeEditCutoutView) obj;
        view.setClickListener(this.clickListener);
        view.setUri(this.uri);
    }

    @Override
    public final View buildView(ViewGroup viewGroup) {
        Context context = viewGroup.getContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        HomeEditCutoutView homeEditCutoutView = new HomeEditCutoutView(context, null);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with height from the content.
        homeEditCutoutView.setLayoutParams(new ViewGroup.MarginLayoutParams(-1, -2));
        return homeEditCutoutView;
    }

    @Override
    public final int hashCode() {
        int i = hashing.HashCodes.combine(super.hashCode(), 31, 0, 31, 0, 31, 0, 31, 0, 31);
        Uri uri = this.uri;
        // A present listener adds 1 and a null one adds 0, matching the presence-only comparison
        // in equals.
        return ((i + (uri != null ? uri.hashCode() : 0)) * 31) + ((this.clickListener == null) ? 0 : 1);
    }

    @Override
    public final int getDefaultLayout() {
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public final int getSpanSize(int i, int position, int itemCount) {
        // Returns the total span count Epoxy passes in, so the tile takes a full grid row.
        return i;
    }

    @Override
    public final int getViewType() {
        return 0;
    }

    @Override
    public final EpoxyModel id(long j) {
        super.id(j);
        return this;
    }

    @Override
    public final void unbind(Object obj) {
        HomeEditCutoutView homeEditCutoutView = (HomeEditCutoutView) obj;
        // Clears only the view's field; the next handlePostBind reattaches whatever the view then
        // holds to the root.
        homeEditCutoutView.setClickListener(null);
    }

    @Override
    public String toString() {
        return "HomeEditCutoutViewModel_{uri_Uri=" + this.uri + ", clickListener_OnClickListener=" + this.clickListener + "}" + super.toString();
    }
}
