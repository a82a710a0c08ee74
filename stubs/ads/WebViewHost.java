// Stand-in for the ad SDK's web view: a WebView holding its event message channel.
package ads;

import android.content.Context;
import android.webkit.WebView;

public class WebViewHost extends WebView {
    public Object eventChannel;

    public WebViewHost(Context context) {
        super(context);
    }
}
