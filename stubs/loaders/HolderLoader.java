// Stand-in for a Glide model loader built on a task holder.
package loaders;

import holders.TaskHolder;

public class HolderLoader implements ModelLoader {
    public final TaskHolder holder;
    public final int kind;

    public HolderLoader(TaskHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }
}
