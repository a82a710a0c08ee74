// Stand-in for a Glide model loader that fetches through a task holder.
package fetching;

import holders.TaskHolder;
import loaders.ModelLoader;

public class Fetcher implements ModelLoader {
    public final TaskHolder holder;

    public Fetcher(TaskHolder holder) {
        this.holder = holder;
    }
}
