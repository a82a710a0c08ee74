// Stand-in for the ad SDK's web-message listener: mode a selects invocation (0) or callback handling by b.
package com.unity3d.services.core.webview;

import android.net.Uri;
import android.webkit.WebView;
import bridge.Peer;
import messaging.Handler;
import androidx.webkit.WebMessageCompat;

public class a_2 implements Handler {
    public interface Bridge {
        void onHandleInvocation(WebView view, WebMessageCompat message, Uri origin, boolean mainFrame, Peer reply);

        void onHandleCallback(WebView view, WebMessageCompat message, Uri origin, boolean mainFrame, Peer reply);
    }

    public final int a;
    public final Bridge b;

    public a_2(Bridge b, int a) {
        this.a = a;
        this.b = b;
    }
}
