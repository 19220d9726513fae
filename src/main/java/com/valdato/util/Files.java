/*
 * Compares an Android raw resource with a file on disk by hashing each one fully with MD5 and
 * checking whether the two digests match. The public contentEquals opens both streams and hands
 * them to the private overload, which buffers them and calls generateMD5 on each. It closes both
 * streams in every case, and it logs each failure and reports it as not equal.
 */
package com.valdato.util;

import android.content.Context;
import android.content.res.Resources;

import org.apache.commons.io.IOUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import timber.log.Timber;

public class Files {

    public static boolean contentEquals(Context context, int resource, File file) {
        boolean isEqual = false;
        // A null or missing file returns false without opening the resource.
        if( (null != file) && (file.exists()) ) {
            InputStream resourceIs = null;
            InputStream fileIs = null;
            try {
                resourceIs = context.getResources().openRawResource(resource);
                fileIs = new FileInputStream(file);
                isEqual = contentEquals(resourceIs, fileIs);
            }catch (Resources.NotFoundException e){
                Timber.w(e, "Resource file not found: %d",resource);
            }catch (FileNotFoundException e) {
                Timber.w(e, "Target file not found: %s", file);
            } catch (NoSuchAlgorithmException e) {
                Timber.w(e, "MD5 not found");
            } catch (IOException e) {
                Timber.w(e, "Unable to read input streams");
            }catch(Exception e){
                Timber.w(e, "Unknown error");
            }finally {
                IOUtils.closeQuietly(resourceIs);
                IOUtils.closeQuietly(fileIs);
            }
        }

        return isEqual;
    }

    /**
     * Reads the stream in 8192-byte chunks while read returns a positive count and returns the
     * 16-byte MD5 digest; closing the stream stays with the caller.
     */
    public static byte[] generateMD5(final InputStream is) throws IOException, NoSuchAlgorithmException {
        final MessageDigest md5 = MessageDigest.getInstance("MD5");
        final byte[] b = new byte[8192];
        int read ;
        while((read = is.read(b)) > 0){
            md5.update(b, 0, read);
        }

        return md5.digest();
    }

    private static boolean contentEquals(InputStream input1, InputStream input2) throws IOException, NoSuchAlgorithmException {
        if(!(input1 instanceof BufferedInputStream)){
            input1 = new BufferedInputStream(input1);
        }
        if(!(input2 instanceof BufferedInputStream)){
            input2 = new BufferedInputStream(input2);
        }

        byte[] list1 = generateMD5(input1);
        byte[] list2 = generateMD5(input2);
        return MessageDigest.isEqual(list1, list2);
    }

    private Files(){}
}
