// Stand-in for the ad SDK's controller: launch state, storage path and the web-service queue.
package ads;

import java.util.ArrayList;
import java.util.List;

public class Controller {
    public static class Storage {
        public Object path = "";
    }

    public static class RequestQueue {
        public final List<LaunchRequest> submitted = new ArrayList<>();

        public void submit(LaunchRequest request) {
            submitted.add(request);
        }
    }

    public final Storage storage = new Storage();
    public final RequestQueue requestQueue = new RequestQueue();
    public String controllerUrl = "";
    public String controllerSha1 = "";
    public String status = "";
    public boolean loaded;
    public boolean aborted;
    public boolean launchFailed;
    public JsonWrapper launchResponse;

    public Controller sdk() {
        return this;
    }

    /** The stand-in SDK reads no further settings from the launch response. */
    public void applyLaunchResponse(JsonWrapper response) {
    }

    public void abort() {
        aborted = true;
    }

    public void onLaunchFailed() {
        launchFailed = true;
    }
}
