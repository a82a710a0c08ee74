// Stand-in for the ad SDK's web-service message: id, JSON payload and message type.
package ads;

public class RequestInfo {
    public final int id;
    public final JsonWrapper payload;
    public final String type;

    public RequestInfo(int id, JsonWrapper payload, String type) {
        this.id = id;
        this.payload = payload;
        this.type = type;
    }
}
