/*
 * Checks Sha1Digest against fixed SHA-1 digests, and against the platform's SHA-1 for inputs of
 * every length from 0 to 130 bytes.
 */
import static org.junit.Assert.*;

import java.security.MessageDigest;

import org.junit.Test;

public class Sha1DigestTest {

    /**
     * Java formats a byte with %02x as its two unsigned hex digits, so -1 becomes ff.
     */
    private static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes)
            out.append(String.format("%02x", b));
        return out.toString();
    }

    @Test
    public void knownDigests() {
        Sha1Digest sha1 = new Sha1Digest();
        assertEquals("da39a3ee5e6b4b0d3255bfef95601890afd80709", hex(sha1.digest(new byte[0])));
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", hex(sha1.digest("abc".getBytes())));
        assertEquals("84983e441c3bd26ebaae4aa1f95129e5e54670f1",
            hex(sha1.digest("abcdbcdecdefdefgefghfghighijhijkijkljklmklmnlmnomnopnopq".getBytes())));
    }

    @Test
    public void everyLengthAroundTheBlockEndsMatches() throws Exception {
        Sha1Digest sha1 = new Sha1Digest();
        MessageDigest reference = MessageDigest.getInstance("SHA-1");
        // Padding adds a 0x80 byte and an 8-byte length, so 56 bytes and more need an extra
        // 64-byte block, and lengths up to 130 cross two block ends. One instance serves every
        // length, so any state left over from one call would show in the next.
        for (int length = 0; length <= 130; length++) {
            byte[] input = new byte[length];
            for (int i = 0; i < length; i++)
                input[i] = (byte)(i * 7 + length);
            assertEquals("length " + length, hex(reference.digest(input)), hex(sha1.digest(input)));
        }
    }
}
