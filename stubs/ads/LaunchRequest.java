// Stand-in for the ad SDK's web-service request: what is asked, who is told, and the outcome.
package ads;

public class LaunchRequest {
    public final RequestInfo info;
    public final Object callback;
    public boolean success;
    public String body;

    public LaunchRequest(RequestInfo info, Object callback) {
        this.info = info;
        this.callback = callback;
    }
}
