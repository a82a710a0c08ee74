// Stand-in for a library gesture listener.
package androidx.recyclerview.widget;

import android.view.GestureDetector;

public interface k0_2 extends GestureDetector.OnGestureListener {
}
