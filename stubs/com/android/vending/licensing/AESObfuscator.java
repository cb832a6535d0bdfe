/*
 * Stand-in for the License Verification Library's AESObfuscator. It really encrypts: AES/CBC with
 * a key and IV taken from SHA-256 of the salt, the package name and the device id, so a value
 * stored on one device or by one app does not read on another. The text is Base64.
 */
package com.android.vending.licensing;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESObfuscator implements Obfuscator {

    private static final String CIPHER = "AES/CBC/PKCS5Padding";
    // Put before every value, so that a value decrypted with the wrong key is recognised.
    private static final String HEADER = "AESObfuscator|";

    private final SecretKeySpec mKey;
    private final IvParameterSpec mIv;

    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(salt);
            byte[] hash = digest.digest((applicationId + "|" + deviceId).getBytes(StandardCharsets.UTF_8));
            mKey = new SecretKeySpec(Arrays.copyOfRange(hash, 0, 16), "AES");
            mIv = new IvParameterSpec(Arrays.copyOfRange(hash, 16, 32));
        } catch (GeneralSecurityException e) {
            throw new RuntimeException("Invalid environment", e);
        }
    }

    public String obfuscate(String original) {
        try {
            Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(Cipher.ENCRYPT_MODE, mKey, mIv);
            byte[] data = cipher.doFinal((HEADER + original).getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new RuntimeException("Invalid environment", e);
        }
    }

    public String unobfuscate(String obfuscated) throws ValidationException {
        if (obfuscated == null) {
            throw new ValidationException("Nothing to unobfuscate");
        }
        try {
            Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(Cipher.DECRYPT_MODE, mKey, mIv);
            String result = new String(cipher.doFinal(Base64.decode(obfuscated, Base64.NO_WRAP)), StandardCharsets.UTF_8);
            if (!result.startsWith(HEADER)) {
                throw new ValidationException("Header not found: wrong key or value");
            }
            return result.substring(HEADER.length());
        } catch (IllegalArgumentException | GeneralSecurityException e) {
            throw new ValidationException(e.getMessage());
        }
    }
}
