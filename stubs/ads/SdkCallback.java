// Stand-in for an ad SDK callback interface (no members called).
package ads;

public interface SdkCallback {
}
