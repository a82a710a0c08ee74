// Stand-in for the ad SDK's queue of work waiting for the launch response.
package ads;

import java.util.ArrayList;
import java.util.List;

public final class PendingTasks {
    public static final List<Runnable> queue = new ArrayList<>();

    public static void flush() {
        List<Runnable> tasks;
        synchronized (queue) {
            tasks = new ArrayList<>(queue);
            queue.clear();
        }
        for (Runnable task : tasks) {
            task.run();
        }
    }
}
