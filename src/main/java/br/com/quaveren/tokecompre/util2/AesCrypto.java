/*
 * Encrypts and decrypts strings with AES in CBC mode, returning Base64 text. Both directions build
 * their cipher through createCipher, so a value round-trips only when decrypt is given the same
 * key string.
 */
package br.com.quaveren.tokecompre.util2;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto
{
    private static final String tag;

    static
    {
        tag = AesCrypto.class.getSimpleName();
    }

    public static String encrypt(final String valueToEnc, final String key) throws Exception
    {
        final Cipher c = createCipher( Cipher.ENCRYPT_MODE, key );
        final byte[] encValue = c.doFinal( valueToEnc.getBytes( "UTF-8" ) );
        // The UTF-8 bytes are padded up to the next 16-byte block, with a full extra block when
        // already aligned: 5 bytes give 16, which is 24 Base64 characters, while 16 bytes give 32.
        return Base64.encodeToString( encValue, Base64.DEFAULT );
    }

    public static String decrypt(final String encryptedValue, final String key) throws Exception
    {
        final Cipher c = createCipher( Cipher.DECRYPT_MODE, key );
        final byte[] decryptedValue64 = Base64.decode( encryptedValue, Base64.DEFAULT );
        // A malformed Base64 string or a failed unpadding throws out to the caller.
        final byte[] decryptedByteValue = c.doFinal( decryptedValue64 );
        return new String( decryptedByteValue, "UTF-8" );
    }

    // Chave AES = SHA-256 da chave em texto; IV fixo de zeros
    private static Cipher createCipher(final int cipherMode, final String key) throws Exception
    {
        final Cipher cipherInstance = Cipher.getInstance( "AES/CBC/PKCS7Padding" );
        final MessageDigest sha = MessageDigest.getInstance( "SHA-256" );
        byte[] keyBytes = key.getBytes( "UTF-8" );
        sha.update( keyBytes, 0, keyBytes.length );
        keyBytes = sha.digest();
        final SecretKeySpec keyInstance = new SecretKeySpec( keyBytes, "AES" );
        final IvParameterSpec ivInstance = new IvParameterSpec( new byte[16], 0, 16 );
        cipherInstance.init( cipherMode, keyInstance, ivInstance );
        return cipherInstance;
    }
}
