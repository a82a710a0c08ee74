/*
 * Epoxy model for a template section header: a title, a count, optional badge text, a flag for the
 * more arrow, a click listener and a loadMore callback. bind copies these into a
 * HomeTemplateTitleView, all at once or only the changed ones when the previous model has the same
 * type. handlePostBind then draws the view's stored values into its title text, arrow and badge
 * image, attaches click handlers and runs loadMore. addTo requires a title and a count.
 */
package ixvelio.app.magiccut.screen.home.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.GeneratedModel;

import java.util.BitSet;

import ixvelio.app.magiccut.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HomeTemplateTitleItemModel
        extends EpoxyModel
        implements GeneratedModel {

    /**
     * Required: addTo throws unless bit 0 is set. setTitle on the view also rejects null.
     */
    public String title;

    /**
     * Required through bit 1, and likewise non-null when applied to the view.
     */
    public String count;

    /**
     * a BitSet that stores whether each attribute has been set.
     */
    public final BitSet setProperties = new BitSet(6);

    /**
     * Decides whether the more arrow is visible after binding.
     */
    public boolean hasMore = false;

    public String badge = null;

    public View.OnClickListener clickListener = null;

    /**
     * When non-null, it is invoked on every post-bind of this model, not just the first.
     */
    public Function0<Unit> loadMore = null;

    @Override
    public final void handlePreBind(com.airbnb.epoxy.EpoxyViewHolder holder, Object obj, int i) {
        HomeTemplateTitleView view = (HomeTemplateTitleView) obj;
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", i);
    }

    @Override
    public final void handlePostBind(Object obj, int i) {
        HomeTemplateTitleView view = (HomeTemplateTitleView) obj;
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", i);
        // Runs after bind, so it reads the view's fields, which bind has just filled from this
        // model.
        bindings.HomeTemplateTitleViewBinding binding = view.binding;
        TextView textView = (TextView) binding.title;
        textView.setText(view.title);
        ImageView imageView = (ImageView) binding.ivMore;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(imageView, "ivMore");
        // GONE rather than INVISIBLE, so a hidden arrow takes no layout space.
        imageView.setVisibility(view.hasMore ? View.VISIBLE : View.GONE);
        ImageView imageView2 = (ImageView) binding.tvBadge;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(imageView2, "tvBadge");
        String str = view.badge;
        // A null, empty or whitespace-only badge hides the image; any other text shows it.
        imageView2.setVisibility(!(str == null || kotlin.text.StringsKt.isBlank(str)) ? View.VISIBLE : View.GONE);
        String str2 = view.badge;
        if (str2 != null) {
            // Matching is case-sensitive with only these four spellings. For example, "HOT" makes
            // the badge visible but keeps whatever drawable it had before.
            switch (str2) {
                case "Hot":
                    imageView2.setImageResource(R.drawable.badge_hot);
                    break;
                case "New":
                    imageView2.setImageResource(R.drawable.badge_new);
                    break;
                case "hot":
                    imageView2.setImageResource(R.drawable.badge_hot);
                    break;
                case "new":
                    imageView2.setImageResource(R.drawable.badge_new);
                    break;
                default:
                    break;
            }
        }
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(imageView, "ivMore");
        // New TitleViewClickAction instances with tags 0 and 1 are attached to the arrow and the
        // title on every bind.
        imageView.setOnClickListener(new TitleViewClickAction(view, 0));
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(textView, "title");
        textView.setOnClickListener(new TitleViewClickAction(view, 1));
        Function0<Unit> loadMore = view.loadMore;
        if (loadMore != null) {
            // Fires each time the row is bound, so a row that is rebound runs it again.
            loadMore.invoke();
        }
    }

    @Override
    public final void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
        // The title is checked before the count, so a model missing both reports the title.
        if (!this.setProperties.get(0)) {
            throw new IllegalStateException("A value is required for setTitle");
        } else if (!this.setProperties.get(1)) {
            throw new IllegalStateException("A value is required for setCount");
        }
    }

    @Override
    public final void bind(Object obj, EpoxyModel previousModel) {
        HomeTemplateTitleView view = (HomeTemplateTitleView) obj;
        // A null or differently typed previous model leaves nothing to diff, so all six fields are
        // applied.
        if (!(previousModel instanceof HomeTemplateTitleItemModel)) {
            applyToView(view);
            return;
        }
        HomeTemplateTitleItemModel homeTemplateTitleItemModel = (HomeTemplateTitleItemModel) previousModel;

        View.OnClickListener onClickListener = this.clickListener;
        // Listener and loadMore are compared only by presence, so swapping one non-null value for
        // another is not sent to the view.
        if (((onClickListener == null) ? 1 : 0) != ((homeTemplateTitleItemModel.clickListener == null) ? 1 : 0)) {
            view.setClickListener(this.clickListener);
        }

        boolean z = this.hasMore;
        if (z != homeTemplateTitleItemModel.hasMore) {
            view.setHasMore(z);
        }

        String str = this.title;
        // Strings are compared with equals; a null on only one side also counts as a change.
        if (str != null ? !str.equals(homeTemplateTitleItemModel.title) : homeTemplateTitleItemModel.title != null) {
            view.setTitle(this.title);
        }

        Function0<Unit> action = this.loadMore;
        if (((action == null) ? 1 : 0) != ((homeTemplateTitleItemModel.loadMore == null) ? 1 : 0)) {
            view.setLoadMore(action);
        }

        String str2 = this.count;
        if (str2 != null ? !str2.equals(homeTemplateTitleItemModel.count) : homeTemplateTitleItemModel.count != null) {
            view.setCount(this.count);
        }

        String str3 = this.badge;
        if (str3 != null ? !str3.equals(homeTemplateTitleItemModel.badge) : homeTemplateTitleItemModel.badge != null) {
            view.setBadge(this.badge);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof HomeTemplateTitleItemModel)) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        HomeTemplateTitleItemModel homeTemplateTitleItemModel = (HomeTemplateTitleItemModel) obj;
        homeTemplateTitleItemModel.getClass();

        String str = this.title;
        if (str != null ? !str.equals(homeTemplateTitleItemModel.title) : homeTemplateTitleItemModel.title != null) {
            return false;
        }
        String str2 = this.count;
        if (str2 != null ? !str2.equals(homeTemplateTitleItemModel.count) : homeTemplateTitleItemModel.count != null) {
            return false;
        } else if (this.hasMore != homeTemplateTitleItemModel.hasMore) {
            return false;
        } else {
            String str3 = this.badge;
            if (str3 != null ? !str3.equals(homeTemplateTitleItemModel.badge) : homeTemplateTitleItemModel.badge != null) {
                return false;
            } else {
                View.OnClickListener onClickListener = this.clickListener;
                if (((onClickListener == null) ? 1 : 0) != ((homeTemplateTitleItemModel.clickListener == null) ? 1 : 0)) {
                    return false;
                }
                // Both callbacks count as equal whenever both are null or both are non-null,
                // regardless of what they do.
                return (this.loadMore == null ? 1 : 0) == (homeTemplateTitleItemModel.loadMore == null ? 1 : 0);
            }
        }
    }

    @Override
    public final void bind(Object obj) {
        applyToView((HomeTemplateTitleView) obj);
    }

    @Override
    public final View buildView(ViewGroup viewGroup) {
        Context context = viewGroup.getContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        HomeTemplateTitleView homeTemplateTitleView = new HomeTemplateTitleView(context, null);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with height from the content.
        homeTemplateTitleView.setLayoutParams(new ViewGroup.MarginLayoutParams(-1, -2));
        return homeTemplateTitleView;
    }

    @Override
    public final int hashCode() {
        int i = (hashing.HashCodes.combine(super.hashCode(), 31, 0, 31, 0, 31, 0, 31, 0, 31) + (this.title != null ? this.title.hashCode() : 0)) * 31;
        String str = this.count;
        int i2 = (i + (str != null ? str.hashCode() : 0)) * 31;
        int i3 = this.hasMore ? 1 : 0;

        int i4 = (i2 + i3) * 31;
        String str2 = this.badge;
        // Each nullable string adds 0 when null, and each callback adds only 1 when present, which
        // keeps the hash consistent with equals.
        return ((((str2 != null ? str2.hashCode() : 0) + i4) * 31) + ((this.clickListener == null) ? 0 : 1)) * 31 + ((this.loadMore == null) ? 0 : 1);
    }

    @Override
    public final int getDefaultLayout() {
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public final int getSpanSize(int i, int position, int itemCount) {
        // Returns the total span count Epoxy passes in, so the header spans the whole grid row.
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
        HomeTemplateTitleView homeTemplateTitleView = (HomeTemplateTitleView) obj;
        // Both callbacks are cleared, so a recycled view keeps no reference to this model's
        // handlers.
        homeTemplateTitleView.setClickListener(null);
        homeTemplateTitleView.setLoadMore(null);
    }

    /**
     * Sets all six fields unconditionally. setTitle and setCount reject null, so title and count
     * must be non-null by this point.
     */
    public final void applyToView(HomeTemplateTitleView view) {
        view.setClickListener(this.clickListener);
        view.setHasMore(this.hasMore);
        view.setTitle(this.title);
        view.setLoadMore(this.loadMore);
        view.setCount(this.count);
        view.setBadge(this.badge);
    }

    @Override
    public String toString() {
        // loadMore is left out of the printed fields.
        return "HomeTemplateTitleItemViewModel_{title_String=" + this.title + ", count_String=" + this.count + ", hasMore_Boolean=" + this.hasMore + ", badge_String=" + this.badge + ", clickListener_OnClickListener=" + this.clickListener + "}" + super.toString();
    }
}
