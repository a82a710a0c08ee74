package sharedbindings;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

/**
 * A binding shared by several small layouts; kind tells which one it binds (4: home_search_item_view,
 * whose root is the HomeSearchItemView it is inflated into).
 */
public final class IncludedLockLayoutBinding {
    @NonNull
    public final View root;
    @NonNull
    public final LinearLayout searchView;
    /**
     * Tells which layout was bound; the fields are the same for every kind.
     */
    public final int kind;

    public IncludedLockLayoutBinding(@NonNull View root, @NonNull LinearLayout searchView, int kind) {
        this.root = root;
        this.searchView = searchView;
        this.kind = kind;
    }

    @NonNull
    public View getRoot() {
        return root;
    }
}
