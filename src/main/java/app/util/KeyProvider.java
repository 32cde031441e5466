/*
 * Returns the same constant string on every call; nothing is read from outside the class.
 */
package app.util;

/**
 * Hands Crypto the key material. Crypto uses its UTF-8 bytes, cut or zero-padded to 32 bytes.
 */
public class KeyProvider {
    private static final String KEY_MATERIAL = "app.util.Crypto key material v1";

    public static String getKeyMaterial() {
        return KEY_MATERIAL;
    }
}
