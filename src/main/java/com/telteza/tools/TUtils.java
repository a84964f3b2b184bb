/*
 * Small helpers: showing a short toast, saving a bitmap as a JPEG file on external storage, and
 * checking whether a file extension names a picture type.
 */
package com.telteza.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class TUtils {

    public static void showShort(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** Writes bmp as JPEG to <external storage>/data/fileName and returns its path ("" on failure). */
    public static String saveTempBitmap(Bitmap bmp, String fileName) {
        File dir = new File(Environment.getExternalStorageDirectory(), "data");
        // The result of mkdirs is not checked. If the folder is missing, opening the stream throws
        // and the method returns "".
        dir.mkdirs();
        File file = new File(dir, fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Compresses at JPEG quality 90 of 100. The path is returned only after the data is
            // flushed.
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            // The stream is closed on both the success path and the failure path. An error on
            // close is ignored.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** true for the picture extensions ".jpg", ".jpeg", ".png", ".gif", ".bmp" (any case). */
    public static boolean isPic(String extension) {
        if (extension == null) {
            return false;
        }
        // The input is lower-cased first, so ".JPG" and ".Png" both match.
        String e = extension.toLowerCase();
        return e.equals(".jpg") || e.equals(".jpeg") || e.equals(".png") || e.equals(".gif") || e.equals(".bmp");
    }
}
