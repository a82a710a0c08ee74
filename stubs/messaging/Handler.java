// Stand-in for androidx.webkit's WebMessageListener (no members called).
package messaging;

public interface Handler {
}
