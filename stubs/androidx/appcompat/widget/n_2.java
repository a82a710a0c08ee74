// Stand-in for appcompat's menu presenter: its callback, its menu and the opened sub-menu's item id.
package androidx.appcompat.widget;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;

public class n_2 {
    public MenuPresenter.Callback e;
    public MenuBuilder c;
    public int y;
}
