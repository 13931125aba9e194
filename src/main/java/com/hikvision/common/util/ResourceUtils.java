/*
 * Reads a whole raw resource into memory and decodes it as UTF-8 text.
 */
package com.hikvision.common.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取资源文件
 */
public class ResourceUtils {

    /**
     * The whole raw resource as UTF-8 text, or "" when it cannot be read.
     */
    public static String getFileFromRaw(Context context, int rawId) {
        InputStream in = null;
        try {
            in = context.getResources().openRawResource(rawId);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The text is decoded only after all bytes are read, so multibyte characters that span
            // a buffer edge stay intact.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        } finally {
            if (in != null) {
                try {
                    // Closing in finally releases the stream on both success and failure.
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
