/*
 * Encrypts and decrypts strings with AES, producing and accepting Base64 text without padding or
 * line wraps. The one-argument overloads use the class key, which the static block takes from a
 * native library when the class loads. When the platform lacks the AES algorithm or padding, both
 * directions fall back to native routines. These transform one int per character and carry the
 * result as the text form of that int array.
 */
package com.valdato.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import timber.log.Timber;

public class Secure {

    static String secretKey = "DefaultSecretKey";

    static {
        try {
            System.loadLibrary("NemoEncryptUtil");
            // On success the native call replaces the default key. When the library cannot be
            // linked, a Dalvik VM rethrows the error and any other VM keeps the default key.
            secretKey = Secure.nativeGetPlainText(16);
        }catch (UnsatisfiedLinkError e){
            if ("Dalvik".equals(System.getProperty("java.vm.name"))) {
                throw e;
            }
        }
    }

	public static String encrypt(String password, String plainText){
        byte[] keyBytes = password.getBytes(Charset.forName("UTF-8"));
        // A password whose UTF-8 byte count differs from its char count, meaning any password with
        // a non-ASCII character, is rejected with null.
        if (keyBytes.length != password.length())    // invalid password
            return null;
        if(plainText == null)   // invalid plain text
            return null;

        // The password bytes are used directly as the AES key, so only 16, 24 or 32 ASCII
        // characters pass init; other lengths throw, are caught, and give null.
        SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");

        byte[] encryptedText = null;
        try {
            Cipher aesCipher = Cipher.getInstance("AES");
            aesCipher.init(Cipher.ENCRYPT_MODE, key);

            encryptedText = aesCipher.doFinal(plainText.getBytes(Charset.forName("UTF-8")));
            encryptedText = Base64.encode(encryptedText, Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (Exception e){
            // fall back to the native cipher when AES is unavailable
            if(e instanceof NoSuchAlgorithmException || e instanceof NoSuchPaddingException){
                // Only a missing algorithm or padding switches to the native path; every other
                // exception leaves the result null.
                encryptedText = Base64.encode(doNativeEncrypt(plainText), Base64.NO_PADDING | Base64.NO_WRAP);
            }
            Timber.d(e, "String encrypt error!");
        }

        return encryptedText != null ? new String(encryptedText, Charset.forName("UTF-8")) : null;
	}

	public static String encrypt(String plainText){
		return encrypt(secretKey, plainText);
	}
	
	public static String decrypt(String password, String encryptedText){
        byte[] keyBytes = password.getBytes(Charset.forName("UTF-8"));
        if (keyBytes.length != password.length())    // invalid password
            return null;
        if(encryptedText == null)   // invalid encrypted text
            return null;

        SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");

		byte[] plainText = null;
		try {
            Cipher aesCipher = Cipher.getInstance("AES");
            aesCipher.init(Cipher.DECRYPT_MODE, key);

            plainText = aesCipher.doFinal(Base64.decode(encryptedText, Base64.NO_PADDING | Base64.NO_WRAP));
		} catch (Exception e){
            // fall back to the native cipher when AES is unavailable
            if(e instanceof NoSuchAlgorithmException || e instanceof NoSuchPaddingException){
                // The native fallback returns its own decoded string directly, skipping the UTF-8
                // conversion below.
                encryptedText = doNativeDecrypt(Base64.decode(encryptedText, Base64.NO_PADDING | Base64.NO_WRAP));
                return encryptedText;
            }
            Timber.d(e, "String decrypt %s error!", encryptedText);
		}
		
		return plainText != null ? new String(plainText, Charset.forName("UTF-8")) : null;
	}

	public static String decrypt(String encryptedText) {
		return decrypt(secretKey, encryptedText);
	}

    /**
     * Copies each UTF-16 char into an int and lets the native code transform the array in place.
     * It then returns the bytes of Arrays.toString, text shaped like "[12, 34]"; null or empty
     * text gives null.
     */
    static byte[] doNativeEncrypt(String text){
        byte[] plainText = null;
        if(text != null && text.length() > 0) {
            int[] encryptText = new int[text.length()];
            for(int i = 0; i < text.length(); i ++){
                encryptText[i] = (int) text.charAt(i);
            }
            Secure.nativeEncrypt(encryptText);
            String arrayText = Arrays.toString(encryptText);
            plainText = arrayText.getBytes();
        }
        return plainText;
    }

    /**
     * Reverses the text form from doNativeEncrypt: it strips the brackets, splits on commas, and
     * trims and parses each number, so "[12, 34]" becomes {12, 34}. It then decrypts in place and
     * keeps the low byte of each int before decoding as UTF-8.
     */
    static String doNativeDecrypt(byte[] encryptCode){
        String decryptText = null;
        byte[] plainText = null;
        if(encryptCode != null && encryptCode.length > 0){
            String arrayText = new String(encryptCode, Charset.forName("UTF-8"));
            arrayText = arrayText.replaceAll("\\[", "").replaceAll("\\]","");
            String[] textArray = arrayText.split(",");
            if(textArray != null && textArray.length > 0) {
                int[] encryptText = new int[textArray.length];
                for (int i = 0; i < textArray.length; i++) {
                    String key = textArray[i].trim();
                    encryptText[i] = Integer.parseInt(key);
                }
                Secure.nativeDecrypt(encryptText);
                plainText = new byte[encryptText.length];
                for(int i = 0; i < plainText.length; i ++){
                    plainText[i] = (byte) encryptText[i];
                }
                decryptText = new String(plainText, Charset.forName("UTF-8"));
            }
        }
        return decryptText;
    }

    public static native void nativeEncrypt(int[] input);
    public static native void nativeDecrypt(int[] input);

    public static native String nativeGetPlainText(int key);
}
