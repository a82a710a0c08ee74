// Stand-in for the ad SDK's text encoding constant.
package ads;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class Encodings {
    public static final Charset CHARSET = StandardCharsets.UTF_8;
}
