/*
 * Checks that each Crypto write form reads back to the same text, that encryption gives a
 * different result each time, and that altered, too short or wrong-format input throws rather than
 * returning text.
 */
package app.util;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.BufferUnderflowException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CryptoTest {
    /**
     * Mixes characters of two and three UTF-8 bytes, so a round trip checks the charset and not
     * just ASCII.
     */
    private static final String TEXT = "Grüße, 世界 ✓";

    @TempDir
    Path dir;

    @Test
    void everyFormGivesTheTextBack() throws Exception {
        assertEquals(TEXT, Crypto.decrypt(Crypto.encrypt(TEXT)));
        assertEquals(TEXT, Crypto.decryptFromBase64(Crypto.encryptToBase64(TEXT)));

        String file = dir.resolve("new/folder/secret.bin").toString();
        // Writing twice to a path under folders that do not exist checks both that the folders get
        // created and that the second write replaces the first.
        Crypto.encryptToFile("old", file);
        Crypto.encryptToFile(TEXT, file);
        assertEquals(TEXT, Crypto.decryptFile(file));

        Path base64File = dir.resolve("more/secret.txt");
        Crypto.encryptToBase64File(TEXT, base64File.toString());
        assertEquals(TEXT, Crypto.decryptFromBase64(Files.readString(base64File)));
    }

    @Test
    void sameTextEncryptsDifferentlyEachTime() throws Exception {
        assertNotEquals(Crypto.encryptToBase64(TEXT), Crypto.encryptToBase64(TEXT));
    }

    @Test
    void damagedOrShortInputFails() throws Exception {
        byte[] data = Crypto.encrypt(TEXT);
        // Flips the lowest bit of the last byte, and decrypting must then throw.
        data[data.length - 1] ^= 1;
        assertThrows(GeneralSecurityException.class, () -> Crypto.decrypt(data));

        assertThrows(BufferUnderflowException.class, () -> Crypto.decrypt(new byte[11]));

        String file = dir.resolve("secret.txt").toString();
        Crypto.encryptToBase64File(TEXT, file);
        // A Base64 file is not the form decryptFile reads, and the test requires a security
        // exception rather than garbled text.
        assertThrows(GeneralSecurityException.class, () -> Crypto.decryptFile(file));
    }
}
