// Stand-in for an R8-merged library lambda (owner + kind); kind 7 matches provider fonts by style.
package androidx.appcompat.app;

import androidx.core.provider.FontsContractCompat.FontInfo;
import typeface.StyleMatcher;

public class v_2 implements StyleMatcher {
    public final Object owner;
    public final int kind;

    public v_2(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public int weightOf(Object font) {
        return ((FontInfo) font).getWeight();
    }

    @Override
    public boolean isItalic(Object font) {
        return ((FontInfo) font).isItalic();
    }
}
