// Stand-in for appcompat's MenuPresenter.Callback.
package menu;

public interface Template1x1Model {
    void onMessage(Request request, boolean closing);

    boolean handleRequest(Request request);
}
