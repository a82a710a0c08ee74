// Stand-in for appcompat's MenuBuilder: a menu with its parent; closing marks it closed.
package menu;

public class Request {
    public final Request parent;
    public boolean closed;

    public Request(Request parent) {
        this.parent = parent;
    }

    public Request root() {
        return parent == null ? this : parent.root();
    }

    public void close(boolean allMenus) {
        closed = true;
    }
}
