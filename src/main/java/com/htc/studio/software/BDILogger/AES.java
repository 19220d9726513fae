/*
 * Derives one AES-128 key and IV from two caller strings and keeps them in static fields shared by
 * all callers, then encrypts or decrypts byte arrays with AES/CBC/PKCS5Padding. Initialize must
 * succeed before encrypt or decrypt; until then both return null. Each failure, whether keys are
 * missing or the cipher throws, is logged and counted through InternalStatusReport, and the caller
 * gets null instead of an exception.
 */
package com.htc.studio.software.BDILogger;

import android.content.Context;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class AES {

    // Variables
    static Context mContext = null;
    /**
     * Set only by a successful Initialize and replaced by each later one; encrypt and decrypt
     * check both specs for null before use.
     */
    static SecretKeySpec sKeySpec = null;
    static IvParameterSpec sIvSpec = null;

    /**
     * Returns true only once both specs are built. Input is rejected only when both keys are null;
     * a single null key is concatenated as the text "null" into the hashed string. The context is
     * stored before hashing, so failure reports can use it even if hashing throws.
     */
    static boolean Initialize(String Key1, String Key2, Context current) {
        boolean bReturn = false;
        if (Key1 == null && Key2 == null) {
            Log.eDebug("AES.Initialize(), can't initiailize the key.");
        } else {
            mContext = current;
            try {
                // getBytes uses the platform default charset, so non-ASCII keys hash to
                // charset-dependent bytes.
                byte[] key = ("BDILogger" + Key1 + Key2).getBytes();
                final MessageDigest sha = MessageDigest.getInstance("SHA-256");
                // SHA-256 gives 32 bytes, exactly a 16-byte key followed by a 16-byte IV.
                key = sha.digest(key);

                byte[] sKey = Arrays.copyOf(key, 16); // use only first 128 bit
                byte[] iv = Arrays.copyOfRange(key, 16, 32); // use the second 128 bit

                // A 16-byte key selects AES-128.
                sKeySpec = new SecretKeySpec(sKey, "AES");
                sIvSpec = new IvParameterSpec(iv);
                bReturn = true;
            } catch (NoSuchAlgorithmException e) {
                Log.eDebug("AES.Initialize(), Error!! NoSuchAlgorithmException.");
            } catch (Exception e) {
                Log.eDebug("AES.Initialize(), Error!! Exception");
            }
        }

        return bReturn;
    }

    /**
     * The ciphertext is returned from inside the try; each caught exception falls through to the
     * failure report and null, so callers must check for null. PKCS5 padding always adds at least
     * one byte, rounding up to a multiple of 16: 20 input bytes give 32, and 16 give 32.
     */
    static byte[] encrypt(byte[] message) {
        byte[] bReturn = null;
        if (sKeySpec != null && sIvSpec != null) {
            try {
                // A new Cipher is created on each call, so no cipher state carries over between
                // calls.
                Cipher encryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                encryptCipher.init(Cipher.ENCRYPT_MODE, sKeySpec, sIvSpec);
                return encryptCipher.doFinal(message);
            } catch (IllegalBlockSizeException e) {
                Log.eDebug("AES.encrypt(), IllegalBlockSizeException.");
            } catch (BadPaddingException e) {
                Log.eDebug("AES.encrypt(), BadPaddingException.");
            } catch (NoSuchAlgorithmException e) {
                Log.eDebug("AES.encrypt(), NoSuchAlgorithmException.");
            } catch (NoSuchPaddingException e) {
                Log.eDebug("AES.encrypt(), NoSuchPaddingException.");
            } catch (InvalidKeyException e) {
                Log.eDebug("AES.encrypt(), InvalidKeyException.");
            } catch (InvalidAlgorithmParameterException e) {
                Log.eDebug("AES.encrypt(), InvalidAlgorithmParameterException.");
            } catch (Exception e) {
                Log.eDebug("AES.encrypt(), encrypt ERROR!!! return null.");
            }

            InternalStatusReport iReport = InternalStatusReport.getInstance(mContext);
            if (iReport != null) {
                iReport.saveEncryptFail();
            }
        } else {
            InternalStatusReport iReport = InternalStatusReport.getInstance(mContext);
            if (iReport != null) {
                iReport.saveEncryptFail();
            }

            Log.eDebug("AES.encrypt(), Error!! Please call AES.Initialize() first.");
        }

        return bReturn;
    }

    /**
     * Uses the same key and IV as encrypt; input whose length is not a multiple of 16 fails as
     * IllegalBlockSizeException, and input from a different key usually fails the padding check,
     * both yielding null.
     */
    static byte[] decrypt(byte[] encrypted) {

        byte[] bReturn = null;
        if (sKeySpec != null && sIvSpec != null) {
            try {
                Cipher decryptCiphter = Cipher.getInstance("AES/CBC/PKCS5Padding");
                decryptCiphter.init(Cipher.DECRYPT_MODE, sKeySpec, sIvSpec);
                return decryptCiphter.doFinal(encrypted);
            } catch (IllegalBlockSizeException e) {
                Log.eDebug("AES.decrypt(), IllegalBlockSizeException.");
            } catch (BadPaddingException e) {
                Log.eDebug("AES.decrypt(), BadPaddingException.");
            } catch (NoSuchAlgorithmException e) {
                Log.eDebug("AES.decrypt(), NoSuchAlgorithmException.");
            } catch (NoSuchPaddingException e) {
                Log.eDebug("AES.decrypt(), NoSuchPaddingException.");
            } catch (InvalidKeyException e) {
                Log.eDebug("AES.decrypt(), InvalidKeyException.");
            } catch (InvalidAlgorithmParameterException e) {
                Log.eDebug("AES.decrypt(), InvalidAlgorithmParameterException.");
            } catch (Exception e) {
                Log.eDebug("AES.decrypt(), decrypt ERROR!!! return null.");
            }

            InternalStatusReport iReport = InternalStatusReport.getInstance(mContext);
            if (iReport != null) {
                iReport.saveDecryptFail();
            }
        } else {
            InternalStatusReport iReport = InternalStatusReport.getInstance(mContext);
            if (iReport != null) {
                iReport.saveDecryptFail();
            }

            Log.eDebug("AES.decrypt(), Error!! Please call AES.Initialize() first.");
        }
        return bReturn;
    }
}
