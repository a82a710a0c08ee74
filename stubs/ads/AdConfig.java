// Stand-in for the ad SDK's options: whether launch-response checks are skipped.
package ads;

public final class AdConfig {
    public static boolean skipLaunchChecks;
}
