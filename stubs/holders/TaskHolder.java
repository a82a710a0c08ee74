// Stand-in for an R8-merged library lambda holder (owner + kind); kind 7 matches font-file entries by style.
package holders;

import androidx.core.content.res.FontResourcesParserCompat.FontFileResourceEntry;
import typeface.StyleMatcher;

public class TaskHolder implements StyleMatcher {
    public final Object owner;
    public final int kind;
    public boolean started;

    public TaskHolder(TaskSource source) {
        this(source, 0);
    }

    public TaskHolder(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    public void start() {
        started = true;
    }

    @Override
    public int weightOf(Object entry) {
        return ((FontFileResourceEntry) entry).getWeight();
    }

    @Override
    public boolean isItalic(Object entry) {
        return ((FontFileResourceEntry) entry).isItalic();
    }
}
