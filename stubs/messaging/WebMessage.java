// Stand-in for androidx.webkit's WebMessageCompat: string or array-buffer data with its ports.
package messaging;

import androidx.appcompat.widget.y_2;

public class WebMessage {
    public final String data;
    public final byte[] arrayBuffer;
    public final y_2[] ports;

    public WebMessage(String data, y_2[] ports) {
        this.data = data;
        this.arrayBuffer = null;
        this.ports = ports;
    }

    public WebMessage(byte[] arrayBuffer, y_2[] ports) {
        this.data = null;
        this.arrayBuffer = arrayBuffer;
        this.ports = ports;
    }
}
