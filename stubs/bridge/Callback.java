// Stand-in for the ad SDK's web-message port callback (owner + kind).
package bridge;

import android.webkit.WebMessagePort;

public class Callback extends WebMessagePort.WebMessageCallback {
    public final Object owner;
    public final int kind;

    public Callback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }
}
