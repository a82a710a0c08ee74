// Stand-in for appcompat's menu presenter: its callback, current request and the opened item id.
package androidx.appcompat.widget;

import menu.Request;
import menu.Template1x1Model;

public class n_2 {
    public Template1x1Model e;
    public Request c;
    public int y;
}
