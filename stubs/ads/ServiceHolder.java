// Stand-in for the ad SDK's service holder: gives access to its controller.
package ads;

public class ServiceHolder {
    public final Controller controller;

    public ServiceHolder(Controller controller) {
        this.controller = controller;
    }
}
