/*
 * Epoxy model for one HomeCarousel row that builds the carousel view in code and pushes a nested
 * models list and padding into it. When the previously bound model is also a HomeCarouselModel, it
 * reapplies only the settings that differ. The setProperties bits record which optional settings
 * were given, and they decide which padding call and which scroll call is made. The controller
 * calls addTo first, which requires a models list. Epoxy then binds through bind, wrapped by
 * handlePreBind and handlePostBind, and unbind clears the view before reuse.
 */
package ixvelio.app.magiccut.screen.home.view;

import android.view.View;
import android.view.ViewGroup;

import com.airbnb.epoxy.Carousel;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyRecyclerView;
import com.airbnb.epoxy.GeneratedModel;

import java.util.BitSet;
import java.util.List;

public final class HomeCarouselModel extends EpoxyModel implements GeneratedModel {
    /**
     * Nested models handed to the carousel through setModels; bind resends them only when
     * List.equals reports a difference.
     */
    public List models;
    public Carousel.Padding padding = null;
    /**
     * Default of -1 is the value that reaches setPaddingDp whenever no padding bit is set.
     */
    public int paddingDp = -1;
    /**
     * Bit 0 marks models as given and bit 1 an explicit Padding. Bits 3 and 4 choose between
     * numViewsToShowOnScreen and initialPrefetchItemCount. Bits 5 and 6 choose resource or dp
     * padding.
     */
    public final BitSet setProperties = new BitSet(7);

    @Override
    public void handlePreBind(com.airbnb.epoxy.EpoxyViewHolder holder, Object obj, int i) {
        HomeCarousel view = (HomeCarousel) obj;
        // Epoxy throws here if this model's state differs from what was recorded when it was added
        // to the controller.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", i);
    }

    @Override
    public void handlePostBind(Object obj, int i) {
        HomeCarousel view = (HomeCarousel) obj;
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", i);
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // The required-value check runs after the model is added, so a missing models list
        // surfaces as an IllegalStateException during the controller's build.
        addWithDebugValidation(controller);
        if (!this.setProperties.get(0)) {
            throw new IllegalStateException("A value is required for setModels");
        }
    }

    @Override
    public void bind(Object obj, EpoxyModel previousModel) {
        HomeCarousel view = (HomeCarousel) obj;
        // A null or differently typed previous model leaves nothing to diff against, so every
        // setting is applied.
        if (!(previousModel instanceof HomeCarouselModel)) {
            applyToView(view);
            return;
        }
        HomeCarouselModel homeCarouselModel = (HomeCarouselModel) previousModel;

        BitSet setProperties = this.setProperties;
        // An explicit Padding takes priority. It is sent when the previous model had no Padding,
        // or had one that is not equal.
        if (setProperties.get(1)) {
            Carousel.Padding padding = this.padding;
            if (!homeCarouselModel.setProperties.get(1)) {
                view.setPadding(this.padding);
            } else if (padding != null ? !padding.equals(homeCarouselModel.padding) : homeCarouselModel.padding != null) {
                view.setPadding(this.padding);
            }
        } else if (!this.setProperties.get(5)) {
            if (this.setProperties.get(6)) {
                int paddingDp = this.paddingDp;
                if (paddingDp != homeCarouselModel.paddingDp) {
                    view.setPaddingDp(paddingDp);
                }
            } else if (homeCarouselModel.setProperties.get(1) || homeCarouselModel.setProperties.get(5) || homeCarouselModel.setProperties.get(6)) {
                view.setPaddingDp(this.paddingDp);
            }
        }
        if (this.setProperties.get(3)) {
            if (Float.compare(0.0f, 0.0f) != 0) {
                view.setNumViewsToShowOnScreen(0.0f);
            }
        } else if (!this.setProperties.get(4) && (homeCarouselModel.setProperties.get(3) || homeCarouselModel.setProperties.get(4))) {
            view.setNumViewsToShowOnScreen(0.0f);
        }
        List list = this.models;
        // An equal list, even a new instance, does not trigger setModels, because the comparison
        // is element by element.
        if (list != null ? !list.equals(homeCarouselModel.models) : homeCarouselModel.models != null) {
            view.setModels(this.models);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof HomeCarouselModel)) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        HomeCarouselModel carouselModel = (HomeCarouselModel) obj;
        carouselModel.getClass();

        List list = this.models;
        if (list != null ? !list.equals(carouselModel.models) : carouselModel.models != null) {
            return false;
        }
        Carousel.Padding padding = this.padding;
        if (padding != null ? !padding.equals(carouselModel.padding) : carouselModel.padding != null) {
            return false;
        }
        float f = 0.0f;
        if (Float.compare(f, f) != 0) {
            return false;
        }
        return this.paddingDp == carouselModel.paddingDp;
    }

    @Override
    public void bind(Object obj) {
        HomeCarousel view = (HomeCarousel) obj;
        applyToView(view);
    }

    @Override
    public View buildView(ViewGroup parent) {
        EpoxyRecyclerView viewParent = new HomeCarousel(parent.getContext());
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with height taken from the
        // content.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.MarginLayoutParams(-1, -2);
        viewParent.setLayoutParams(layoutParams);
        return viewParent;
    }

    @Override
    public int hashCode() {
        int hash = hashing.HashCodes.combine(super.hashCode(), 31, 0, 31, 0, 31, 0, 31, 0, 31);
        hash = (hash + (this.models != null ? this.models.hashCode() : 0)) * 31;
        hash = (hash + (this.padding != null ? this.padding.hashCode() : 0)) * 31;
        // properties that are never set contribute zero
        hash = ((((hash + 0) * 31 + 0) * 31 + 0) * 31 + 0) * 31;
        return hash + this.paddingDp;
    }

    @Override
    public int getDefaultLayout() {
        // Views come only from buildView, so no layout resource exists to return.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public int getSpanSize(int i, int position, int itemCount) {
        // Returns the first argument, which Epoxy passes as the total span count, so this row
        // fills a whole grid line.
        return i;
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public EpoxyModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public void unbind(Object obj) {
        EpoxyRecyclerView view = (HomeCarousel) obj;
        // clear() also cancels any build still queued so it cannot run against a view being recycled.
        view.clear();
    }

    /**
     * Applies every setting unconditionally; used on a first bind or when the previous model was
     * another type. Padding priority is Padding object, then resource id 0, then paddingDp. The
     * last two branches both send paddingDp.
     */
    public final void applyToView(HomeCarousel view) {
        // Check for padding properties
        if (this.setProperties.get(1)) {
            view.setPadding(this.padding);
        } else if (this.setProperties.get(5)) {
            view.setPaddingRes(0);
        } else if (this.setProperties.get(6)) {
            view.setPaddingDp(this.paddingDp);
        } else {
            view.setPaddingDp(this.paddingDp);
        }

        view.setHasFixedSize(false);

        // Check for scroll properties
        if (this.setProperties.get(3)) {
            view.setNumViewsToShowOnScreen(0.0f);
        } else if (this.setProperties.get(4)) {
            view.setInitialPrefetchItemCount(0);
        } else {
            view.setNumViewsToShowOnScreen(0.0f);
        }

        view.setModels(this.models);
    }

    @Override
    public String toString() {
        // Prints the constant values that applyToView sends for hasFixedSize,
        // numViewsToShowOnScreen, initialPrefetchItemCount and paddingRes, alongside the stored
        // fields.
        return "HomeCarouselModel_{models_List=" + this.models + ", padding_Padding=" + this.padding + ", hasFixedSize_Boolean=" + false + ", numViewsToShowOnScreen_Float=" + 0.0f + ", initialPrefetchItemCount_Int=" + 0 + ", paddingRes_Int=" + 0 + ", paddingDp_Int=" + this.paddingDp + "}" + super.toString();
    }
}
