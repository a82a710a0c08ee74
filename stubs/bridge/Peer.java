// Stand-in for androidx.webkit's JavaScriptReplyProxy peer of a boundary reply proxy.
package bridge;

import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface;

public class Peer {
    public final IsomorphicObjectBoundaryInterface proxy;

    public Peer(IsomorphicObjectBoundaryInterface proxy) {
        this.proxy = proxy;
    }
}
