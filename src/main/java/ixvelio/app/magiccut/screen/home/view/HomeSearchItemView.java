/*
 * FrameLayout for the home search row that inflates its layout and requires a LinearLayout child
 * with id search_view. It wraps itself and that child in a binding. A click listener is kept in a
 * plain field for callers to set and read back.
 */
package ixvelio.app.magiccut.screen.home.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import ixvelio.app.magiccut.R;

public final class HomeSearchItemView
        extends FrameLayout {

    public final sharedbindings.IncludedLockLayoutBinding binding;

    public HomeSearchItemView(Context context) {
        super(context, null);
        // A null context is rejected only after the superclass constructor has already run with
        // it.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        LayoutInflater.from(context).inflate(R.layout.home_search_item_view, this);
        // When the inflated layout lacks search_view, construction throws a NullPointerException
        // naming that resource.
        LinearLayout searchView = (LinearLayout) views.ViewFinder.findChildViewById(R.id.search_view, this);
        if (searchView != null) {
            this.binding = new sharedbindings.IncludedLockLayoutBinding(
                    this,
                    searchView,
                    4
            );
        } else {
            throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(R.id.search_view)));
        }
    }

    public View.OnClickListener clickListener;

    public final View.OnClickListener getClickListener() {
        return this.clickListener;
    }

    public final void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }
}
