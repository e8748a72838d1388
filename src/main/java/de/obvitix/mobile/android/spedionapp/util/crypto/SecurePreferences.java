/*
 * Stores string preferences encrypted with AES/GCM. setValue encrypts with a fresh IV and the
 * preference key as associated data, then commits IV plus cipher text as Base64. getStringValue
 * splits the stored bytes the same way to decrypt. Both get the AES key through getKey, which
 * resolves it once per process and caches it in a static field. Every failure surfaces as
 * SecureStorageException.
 */
package de.obvitix.mobile.android.spedionapp.util.crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Private shared preferences whose values are stored AES/GCM encrypted (random IV per value,
 * stored in front of the cipher text). The key lives in the Android key store; where there is
 * none (API below 23, or a key store that can't be used), a random key is kept in a separate
 * private preference file.
 */
public class SecurePreferences {

    private static final String PREFS_NAME = "SecurePreferences";
    private static final String KEY_PREFS_NAME = "SecurePreferencesKey";
    private static final String KEY_ALIAS = "SecurePreferencesKey";
    private static final String ANDROID_KEY_STORE = "AndroidKeyStore";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    /**
     * 12-byte GCM nonce, written in front of every stored cipher text.
     */
    private static final int IV_LENGTH = 12;
    /**
     * 128-bit authentication tag, appended to the cipher text by doFinal.
     */
    private static final int TAG_LENGTH_BITS = 128;

    /**
     * Shared by all calls in the process and only set inside the synchronized getKey.
     */
    private static SecretKey cachedKey;

    private SecurePreferences() {
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores the value encrypted; a null value removes the key.
     */
    public static void setValue(Context context, String key, String value) throws SecureStorageException {
        if (value == null) {
            removeValue(context, key);
            return;
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A new random IV per write, so the same value stored twice gives different cipher
            // texts.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, getKey(context), new GCMParameterSpec(TAG_LENGTH_BITS, iv));
            // The preference key name is authenticated with the value, so a cipher text copied to
            // another key name fails the tag check when read.
            cipher.updateAAD(key.getBytes(StandardCharsets.UTF_8));
            byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            // Layout is IV then cipher text with tag. A 5-byte value gives 12 + 5 + 16 = 33 bytes,
            // Base64 44 characters.
            byte[] stored = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, stored, 0, iv.length);
            System.arraycopy(encrypted, 0, stored, iv.length, encrypted.length);
            // commit writes synchronously and returns false on failure, which becomes an exception
            // instead of a silent loss.
            if (!getPrefs(context).edit().putString(key, Base64.encodeToString(stored, Base64.NO_WRAP)).commit()) {
                throw new SecureStorageException("Value " + key + " could not be written", null);
            }
        } catch (SecureStorageException e) {
            // Rethrown as is, so the write failure is not wrapped again as an encryption failure.
            throw e;
        } catch (Exception e) {
            throw new SecureStorageException("Value " + key + " could not be encrypted", e);
        }
    }

    /**
     * @return the decrypted value, or defaultValue when none is stored
     */
    public static String getStringValue(Context context, String key, String defaultValue) throws SecureStorageException {
        String stored = getPrefs(context).getString(key, null);
        if (stored == null) {
            return defaultValue;
        }
        try {
            byte[] data = Base64.decode(stored, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The IV is read from the first IV_LENGTH bytes of the stored data.
            cipher.init(Cipher.DECRYPT_MODE, getKey(context), new GCMParameterSpec(TAG_LENGTH_BITS, data, 0, IV_LENGTH));
            cipher.updateAAD(key.getBytes(StandardCharsets.UTF_8));
            // doFinal checks the tag. A wrong key, changed bytes, a different key name or data
            // shorter than the IV all end in the catch below.
            byte[] plain = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new SecureStorageException("Value " + key + " could not be decrypted", e);
        }
    }

    public static void removeValue(Context context, String key) throws SecureStorageException {
        if (!getPrefs(context).edit().remove(key).commit()) {
            throw new SecureStorageException("Value " + key + " could not be removed", null);
        }
    }

    /**
     * Synchronized, so threads racing on the first call still create and cache only one key.
     */
    private static synchronized SecretKey getKey(Context context) throws Exception {
        if (cachedKey == null) {
            SecretKey key = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    key = getOrCreateKeyStoreKey();
                } catch (Exception e) {
                    key = null;
                }
            }
            cachedKey = key != null ? key : getOrCreateStoredKey(context);
        }
        return cachedKey;
    }

    private static SecretKey getOrCreateKeyStoreKey() throws Exception {
        KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
        // The Android key store needs load(null) before use.
        keyStore.load(null);
        if (keyStore.containsAlias(KEY_ALIAS)) {
            return ((KeyStore.SecretKeyEntry) keyStore.getEntry(KEY_ALIAS, null)).getSecretKey();
        }
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE);
        // The key is limited to GCM without padding, matching TRANSFORMATION.
        generator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setKeySize(256)
                .build());
        return generator.generateKey();
    }

    private static SecretKey getOrCreateStoredKey(Context context) {
        SharedPreferences keyPrefs = context.getSharedPreferences(KEY_PREFS_NAME, Context.MODE_PRIVATE);
        String encoded = keyPrefs.getString(KEY_ALIAS, null);
        if (encoded == null) {
            // 32 random bytes, giving an AES-256 key like the key store path.
            byte[] keyBytes = new byte[32];
            new SecureRandom().nextBytes(keyBytes);
            encoded = Base64.encodeToString(keyBytes, Base64.NO_WRAP);
            keyPrefs.edit().putString(KEY_ALIAS, encoded).commit();
        }
        return new SecretKeySpec(Base64.decode(encoded, Base64.NO_WRAP), "AES");
    }
}
