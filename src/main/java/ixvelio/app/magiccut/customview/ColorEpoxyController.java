/*
 * Shows a fixed row of colour swatches through Epoxy, with one model per entry in COLORS. The
 * selection lives in selectedItem. A tap stores the swatch's colour, schedules a rebuild so the
 * thick ring moves to that swatch, and then passes the colour to the current callback. Both
 * setCallbacks overloads replace the one stored callback.
 */
package ixvelio.app.magiccut.customview;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.bumptech.glide.ViewHelpers;

import editormenu.ColorControllerCallbacks;
import ixvelio.app.magiccut.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** A row of color swatches ("#RRGGBB"); a tap selects the swatch and reports its color. */
public class ColorEpoxyController extends EpoxyController {
    /**
     * Each entry is also its model's id, so ids are unique and stay stable across rebuilds. The
     * array order is the row order.
     */
    private static final String[] COLORS = {
            "#FFFFFF", "#000000", "#F44336", "#FF9800", "#FFEB3B", "#4CAF50", "#2196F3", "#7E57C2"};

    /**
     * Matching ignores case, so "#ffffff" selects the white swatch. Null, or a string not in
     * COLORS, leaves every swatch unselected.
     */
    private String selectedItem;
    private Function1<? super String, Unit> callback;

    public String getSelectedItem() {
        return selectedItem;
    }

    /**
     * Calling this from code only redraws the row and never invokes the callback.
     */
    public void setSelectedItem(String selectedItem) {
        this.selectedItem = selectedItem;
        requestModelBuild();
    }

    public void setCallbacks(ColorControllerCallbacks callbacks) {
        // Only the lambda is kept, not the callbacks object.
        setCallbacks(callbacks.getOnColorSelected());
    }

    public void setCallbacks(Function1<? super String, Unit> callback) {
        this.callback = callback;
    }

    @Override
    protected void buildModels() {
        for (String color : COLORS) {
            new ColorModel(color, color.equalsIgnoreCase(selectedItem), v -> {
                setSelectedItem(color);
                // The callback field is read at tap time, so a callback set after the models were
                // built still receives taps.
                if (callback != null) callback.invoke(color);
            }).id(color).addTo(this);
        }
    }

    static final class ColorModel extends EpoxyModel<View> {
        final String color;
        final boolean selected;
        final View.OnClickListener onClick;

        ColorModel(String color, boolean selected, View.OnClickListener onClick) {
            this.color = color;
            this.selected = selected;
            this.onClick = onClick;
        }

        @Override
        protected int getDefaultLayout() {
            return R.layout.item_color;
        }

        @Override
        public void bind(View view) {
            GradientDrawable swatch = new GradientDrawable();
            swatch.setShape(GradientDrawable.OVAL);
            swatch.setColor(Color.parseColor(color));
            // A selected swatch gets a 3dp purple_400 ring, and any other swatch gets a 1dp dark
            // one.
            swatch.setStroke(ViewHelpers.dpToPx(selected ? 3f : 1f),
                    ContextCompat.getColor(view.getContext(), selected ? R.color.purple_400 : R.color.dark));
            view.setBackground(swatch);
            view.setSelected(selected);
            view.setOnClickListener(onClick);
        }

        @Override
        public boolean equals(Object o) {
            // The base comparison covers the id, which here is the colour. Adding selected makes
            // Epoxy's diff treat a selection change as a change and rebind that swatch.
            return o instanceof ColorModel && super.equals(o) && selected == ((ColorModel) o).selected;
        }

        @Override
        public int hashCode() {
            // Mixes in selected so hashCode stays consistent with equals.
            return 31 * super.hashCode() + (selected ? 1 : 0);
        }
    }
}
