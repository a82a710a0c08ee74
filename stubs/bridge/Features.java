// Stand-in for androidx.webkit's feature flags: a feature is on when the WebView reports it in webViewFeatures.
package bridge;

import java.util.HashSet;
import java.util.Set;

public final class Features {
    public static final Set<String> webViewFeatures = new HashSet<>();
    public static final Features MESSAGE_PAYLOAD = new Features("WEB_MESSAGE_ARRAY_BUFFER");

    public final String name;

    private Features(String name) {
        this.name = name;
    }

    public boolean isSupported() {
        return webViewFeatures.contains(name);
    }
}
