/*
 * Encrypts and decrypts UTF-8 strings with a symmetric cipher from the standard Java crypto API,
 * and offers the result as raw bytes, Base64 text or file contents. Every public method ends in
 * encrypt or decrypt. Each of those builds a fresh key from KeyProvider's material and creates the
 * cipher and its parameter spec at run time. The encrypted layout is a 12-byte random IV followed
 * by the cipher output, so decrypt must get exactly the bytes encrypt produced, after any Base64
 * is undone. The class keeps no mutable state; it shares only constants.
 */
package app.util;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

public class Crypto {
    /**
     * Transformation name passed to Cipher.getInstance; it is decoded once, when the class loads,
     * by xorChars.
     */
    private static final String cipherTransform = xorChars(
            new int[]{166, 103, 14, 183, 148, 77, 4, 171, 241, 149, 101, 17, 207, 130, 72, 50, 240},
            59, 231);

    /**
     * KEY_BITS / 8 gives the 32-byte key length that deriveKey fills.
     */
    private static final int KEY_BITS   = 256;
    private static final int TAG_BITS = 128;
    /**
     * IV_BYTES is both the IV length encrypt generates and the prefix length decrypt strips off,
     * so the two must stay equal.
     */
    private static final int IV_BYTES   = 12;

    // Decodes a string stored as XOR-masked character codes
    private static String xorChars(int[] chars, int mul, int off) {
        char[] r = new char[chars.length];
        for (int i = 0; i < chars.length; i++) {
            // Each code is XORed with a mask that changes with position, i * mul + off, and only
            // the low 8 bits are kept. For example, with mul 59 and off 231, index 0 uses mask 231
            // and index 1 uses 290, of which only the low byte 34 matters.
            r[i] = (char)((chars[i] ^ (i * mul + off)) & 0xFF);
        }
        return new String(r);
    }

    /**
     * Loads a class by a name decoded at run time and calls its (int, byte[]) constructor with the
     * tag length and IV. Any reflective failure is rethrown as an unchecked RuntimeException.
     */
    private static AlgorithmParameterSpec newParameterSpec(int tagBits, byte[] iv) {
        try {
            String specClassName = xorChars(
                    new int[]{141, 67, 43, 249, 171, 32, 42, 246, 198, 138, 65, 31, 133, 149, 81, 57, 244, 252, 74, 11, 206, 238, 152, 70, 14, 199, 128, 84, 62, 228, 130, 124, 34, 225},
                    59, 231);
            Class<?> cls = Class.forName(specClassName);
            return (AlgorithmParameterSpec) cls.getConstructor(int.class, byte[].class).newInstance(tagBits, iv);
        } catch (Exception e) { throw new RuntimeException(e); }
    }

    /**
     * Builds the key the same way, through a (byte[], String) constructor. The String is an
     * algorithm name decoded from three codes.
     */
    private static SecretKey newSecretKey(byte[] keyBytes) {
        try {
            String keyClassName = xorChars(
                    new int[]{141, 67, 43, 249, 171, 32, 42, 246, 198, 138, 65, 31, 133, 149, 81, 57, 244, 252, 94, 45, 224, 204, 156, 64, 36, 207, 156, 115, 43, 243, 178},
                    59, 231);
            Class<?> cls = Class.forName(keyClassName);
            return (SecretKey) cls.getConstructor(byte[].class, String.class)
                    .newInstance(keyBytes, xorChars(new int[]{166, 103, 14}, 59, 231));
        } catch (Exception e) { throw new RuntimeException(e); }
    }

    /**
     * Copies at most 32 UTF-8 bytes of the key material: longer material is cut off, and shorter
     * material leaves the trailing bytes at their default zero. The material is read again on
     * every encrypt and decrypt call.
     */
    private static SecretKey deriveKey() throws Exception {
        byte[] raw = KeyProvider.getKeyMaterial().getBytes(StandardCharsets.UTF_8);
        byte[] key = new byte[KEY_BITS / 8];
        System.arraycopy(raw, 0, key, 0, Math.min(raw.length, key.length));
        return newSecretKey(key);
    }

    // Output layout: IV followed by the ciphertext
    public static byte[] encrypt(String plainText) throws Exception {
        SecretKey key = deriveKey();

        // A new random IV on every call means that encrypting the same text twice gives different
        // output.
        byte[] iv = new byte[IV_BYTES];
        new SecureRandom().nextBytes(iv);

        Cipher cipher = Cipher.getInstance(cipherTransform);
        cipher.init(Cipher.ENCRYPT_MODE, key, newParameterSpec(TAG_BITS, iv));
        byte[] ciphertext = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));

        // The buffer is sized to exactly IV plus ciphertext, so array() returns the whole result
        // with no unused space.
        ByteBuffer buf = ByteBuffer.allocate(iv.length + ciphertext.length);
        buf.put(iv);
        buf.put(ciphertext);
        return buf.array();
    }

    public static String decrypt(byte[] encryptedData) throws Exception {
        SecretKey key = deriveKey();

        ByteBuffer buf = ByteBuffer.wrap(encryptedData);
        byte[] iv = new byte[IV_BYTES];
        // The first 12 bytes are taken as the IV and the rest as ciphertext. Input shorter than 12
        // bytes makes this get throw a BufferUnderflowException.
        buf.get(iv);
        byte[] ciphertext = new byte[buf.remaining()];
        buf.get(ciphertext);

        Cipher cipher = Cipher.getInstance(cipherTransform);
        cipher.init(Cipher.DECRYPT_MODE, key, newParameterSpec(TAG_BITS, iv));
        byte[] plaintext = cipher.doFinal(ciphertext);

        return new String(plaintext, StandardCharsets.UTF_8);
    }

    /**
     * 加密字符串并返回Base64编码结果
     *
     * @param plainText 待加密的明文字符串
     * @return 加密后的Base64编码字符串
     * @throws Exception 加密过程中发生错误时抛出异常
     */
    public static String encryptToBase64(String plainText) throws Exception {
        byte[] encryptedData = encrypt(plainText);
        return Base64.getEncoder().encodeToString(encryptedData);
    }
    /**
     * 解密Base64编码的加密字符串
     *
     * @param base64EncryptedText Base64编码的加密字符串
     * @return 解密后的原始字符串
     * @throws Exception 解密过程中发生错误时抛出异常
     */
    public static String decryptFromBase64(String base64EncryptedText) throws Exception {
        // The standard Base64 decoder throws IllegalArgumentException on malformed text before any
        // decryption is tried.
        byte[] encryptedData = Base64.getDecoder().decode(base64EncryptedText);
        return decrypt(encryptedData);
    }

    /**
     * 加密字符串并将结果保存到文件
     *
     * @param plainText 待加密的明文字符串
     * @param filePath 保存加密结果的文件路径
     * @throws Exception 加密或文件操作过程中发生错误时抛出异常
     */
    public static void encryptToFile(String plainText, String filePath) throws Exception {
        byte[] encryptedData = encrypt(plainText);
        Path path = Paths.get(filePath);
        // A bare file name has no parent, so no directories are created for it; createDirectories
        // also succeeds when the directories already exist.
        if (path.getParent() != null) {
            Files.createDirectories(path.getParent());
        }
        // Files.write with no options creates the file or truncates an existing one.
        Files.write(path, encryptedData);
    }

    /**
     * 从文件读取加密数据并解密
     *
     * @param filePath 包含加密数据的文件路径
     * @return 解密后的原始字符串
     * @throws Exception 读取文件或解密过程中发生错误时抛出异常
     */
    public static String decryptFile(String filePath) throws Exception {
        byte[] encryptedData = Files.readAllBytes(Paths.get(filePath));
        return decrypt(encryptedData);
    }

    /**
     * 加密字符串并将Base64编码的结果保存到文件
     *
     * @param plainText 待加密的明文字符串
     * @param filePath 保存加密结果的文件路径
     * @throws Exception 加密或文件操作过程中发生错误时抛出异常
     */
    public static void encryptToBase64File(String plainText, String filePath) throws Exception {
        String base64Encrypted = encryptToBase64(plainText);
        Path path = Paths.get(filePath);
        if (path.getParent() != null) {
            Files.createDirectories(path.getParent());
        }
        // The file holds Base64 text, not raw bytes, so decryptFile cannot read it directly; to
        // read it back, pass the file's text to decryptFromBase64.
        Files.write(path, base64Encrypted.getBytes(StandardCharsets.UTF_8));
    }
}
