// Stand-in for Glide's image header parser: the type from the first bytes of the stream.
package imaging;

import com.bumptech.glide.load.ImageHeaderParser$ImageType;
import java.io.IOException;
import java.io.InputStream;

public class ImageTypeParser {
    public ImageHeaderParser$ImageType getType(InputStream stream) throws IOException {
        byte[] h = new byte[12];
        int n = 0;
        for (int read; n < h.length && (read = stream.read(h, n, h.length - n)) > 0; ) {
            n += read;
        }
        String ascii = new String(h, 0, n, "ISO-8859-1");
        if (ascii.startsWith("\u0089PNG")) {
            // Every PNG gives PNG here; Glide's parser gives PNG_A when the header's colour type
            // carries alpha.
            return ImageHeaderParser$ImageType.PNG;
        }
        if (ascii.startsWith("\u00ff\u00d8\u00ff")) {
            return ImageHeaderParser$ImageType.JPEG;
        }
        if (ascii.startsWith("GIF")) {
            return ImageHeaderParser$ImageType.GIF;
        }
        if (ascii.startsWith("RIFF") && ascii.startsWith("WEBP", 8)) {
            return ImageHeaderParser$ImageType.WEBP;
        }
        return ImageHeaderParser$ImageType.UNKNOWN;
    }
}
