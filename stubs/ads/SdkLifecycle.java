// Stand-in for the ad SDK's lifecycle: shutting it down until the next launch.
package ads;

public final class SdkLifecycle {
    public static boolean shutDown;

    public static void shutdown() {
        shutDown = true;
    }
}
