// Stand-in for profileinstaller's result callback.
package results;

public interface ResultCallback {
    void applyResult(int resultCode, Object data);
}
