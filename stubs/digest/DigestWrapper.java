// Stand-in for a library wrapper around a MessageDigest.
package digest;

import java.security.MessageDigest;

public class DigestWrapper {
    public final MessageDigest digest;

    public DigestWrapper(MessageDigest digest) {
        this.digest = digest;
    }
}
