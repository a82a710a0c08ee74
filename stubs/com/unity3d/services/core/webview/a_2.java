// Stand-in for the ad SDK's web-message listener: mode a selects invocation (0) or callback handling by b.
package com.unity3d.services.core.webview;

import android.net.Uri;
import android.webkit.WebView;
import androidx.webkit.JavaScriptReplyProxy;
import androidx.webkit.WebMessageCompat;

public class a_2 {
    public interface Bridge {
        void onHandleInvocation(WebView view, WebMessageCompat message, Uri origin, boolean mainFrame, JavaScriptReplyProxy reply);

        void onHandleCallback(WebView view, WebMessageCompat message, Uri origin, boolean mainFrame, JavaScriptReplyProxy reply);
    }

    public final int a;
    public final Bridge b;

    public a_2(Bridge b, int a) {
        this.a = a;
        this.b = b;
    }
}
