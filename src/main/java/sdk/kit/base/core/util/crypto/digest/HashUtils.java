/*
 * Turns text into a fixed-length hex fingerprint by running its UTF-8 bytes through the platform's
 * SHA-256 digest and printing each of the 32 result bytes as two hex digits.
 */
package sdk.kit.base.core.util.crypto.digest;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {

    /**
     * SHA-256 of the UTF-8 bytes of the text, as 64 lower-case hex digits. Gives "" if the
     * platform has no SHA-256.
     */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff stops a negative byte from sign-extending, so byte -1 prints
                // as "ff" and not as "ffffffff".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
