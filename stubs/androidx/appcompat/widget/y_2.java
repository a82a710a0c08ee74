// Stand-in for androidx.webkit's WebMessagePortCompat over a boundary port.
package androidx.appcompat.widget;

import java.lang.reflect.InvocationHandler;

public class y_2 {
    public final InvocationHandler port;

    public y_2(InvocationHandler port) {
        this.port = port;
    }
}
