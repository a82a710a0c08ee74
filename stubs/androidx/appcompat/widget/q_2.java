// Stand-in for an appcompat callback marker interface (no members called).
package androidx.appcompat.widget;

public interface q_2 {
}
