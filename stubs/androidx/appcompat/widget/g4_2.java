// Stand-in for a data-transport internal: the seven injected parts of its model.
package androidx.appcompat.widget;

public class g4_2 {
    public Object a, b, c, d, e, f, g;
}
