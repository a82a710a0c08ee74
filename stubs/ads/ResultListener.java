// Stand-in for the ad SDK's web-service result listener.
package ads;

import java.util.Map;

public interface ResultListener {
    void handleLaunchResponse(LaunchRequest request, RequestInfo info, Map headers);
}
