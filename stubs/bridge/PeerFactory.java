// Stand-in for androidx.webkit's peer factory: makes the Peer of a boundary object on first use.
package bridge;

import java.util.concurrent.Callable;
import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface;

public class PeerFactory implements Callable<Object> {
    private final IsomorphicObjectBoundaryInterface proxy;

    public PeerFactory(IsomorphicObjectBoundaryInterface proxy, int kind) {
        this.proxy = proxy;
    }

    @Override
    public Object call() {
        return new Peer(proxy);
    }
}
