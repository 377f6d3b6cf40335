/*
 * Derives a fixed 16-byte key from the MD5 hash of a constant seed string and places part of it in
 * a 16-byte header, together with the start of a device name and the current time. Separate
 * helpers apply a repeating XOR key, or AES in ECB mode with PKCS5 padding, to a key the caller
 * supplies.
 */
package doag;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {

    private static final Charset charset = StandardCharsets.UTF_8;

    // 生成 AES 密钥（种子字符串的 MD5）
    public static byte[] deriveKey() {
        // MD5 digests are 16 bytes, so the copy fills the whole key, and every call returns the
        // same bytes.
        byte[] key = new byte[16];
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
        }
        md.update("KEY_SEED_PLACEHOLDER".getBytes(charset));
        byte[] digest = md.digest();
        System.arraycopy(digest, 0, key, 0, Math.min(16, digest.length));
        return key;
    }

    // 构建 16 字节头部
    public static byte[] buildHeader(String deviceName) {
        byte[] header = new byte[16];
        // 前 8 字节：密钥中偶数下标的字节
        for (int i = 0; i < 8; i++) {
            // deriveKey runs on each pass but gives the same bytes each time, so key indices 0, 2,
            // ..., 14 land in header bytes 0 to 7.
            header[i] = deriveKey()[i * 2];
        }
        // 第 8-11 字节：字符串的前 4 个字节（不足 4 字节时补 0）
        System.arraycopy(Arrays.copyOf(deviceName.getBytes(charset), 4), 0, header, 8, 4);
        // 第 12-15 字节：秒级时间戳依次右移 0-3 位后的低字节
        long timestamp = System.currentTimeMillis() / 1000; // 秒
        // Shifts are by bits, not bytes: a timestamp whose low 11 bits are 0x1F0 gives header
        // bytes 0xF0, 0xF8, 0x7C, 0x3E.
        for (int i = 0; i < 4; i++) {
            header[12 + i] = (byte) (timestamp >> (i * 1));
        }
        return header;
    }

    // XOR 加密/解密
    public static byte[] xorWithKey(byte[] data, byte[] key) {
        // Applying the same key twice restores the input; an empty key makes i % key.length throw
        // ArithmeticException.
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        return out;
    }

    // 与 xorWithKey 相同的循环密钥异或
    public static byte[] xorWithKeyAlt(byte[] data, byte[] key) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        return out;
    }

    // AES 加密
    public static byte[] encryptAes(byte[] data, byte[] key) {
        try {
            // Output is padded to the next multiple of 16 bytes, so 20 input bytes give 32; the
            // key must be 16, 24 or 32 bytes long.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, toAesKey(key));
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty array stands for any failure, such as a bad key length.
        return new byte[]{};
    }

    // AES 解密
    public static byte[] decryptAes(byte[] data, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, toAesKey(key));
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Bad padding, or input whose length is not a multiple of 16, also ends here as an empty
        // array.
        return new byte[]{};
    }

    private static SecretKeySpec toAesKey(byte[] keyBytes) {
        return new SecretKeySpec(keyBytes, "AES");
    }
}
