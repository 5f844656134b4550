/*
 * Loads bytes from raw resources, assets or file paths and returns them as UTF-8 text or decoded
 * bitmaps. Every method funnels through readAll, which reads the whole stream into memory. Any
 * failure returns null instead of throwing, and the resource methods also return null when
 * App.appContext is not set yet.
 */
package com.prilaren.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prilaren.procamera.App;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads shader texts, images and lists from raw resources, assets and files. It returns what it
 * reads as it is and decodes nothing; a resource that can't be read gives null.
 */
public class EncryptShaderUtil {
    /**
     * A single shared instance. The private constructor prevents any other.
     */
    public static final EncryptShaderUtil instance = new EncryptShaderUtil();

    private EncryptShaderUtil() {
    }

    public String getShaderStringFromRaw(int rawId) {
        Context context = App.appContext;
        if (context == null) {
            return null;
        }
        // A missing resource id throws a runtime exception rather than IOException, so the catch
        // is broad enough to return null for it too.
        try (InputStream in = context.getResources().openRawResource(rawId)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getShaderStringFromAsset(String assetPath) {
        byte[] data = getBinFromAsset(assetPath);
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    private byte[] getBinFromAsset(String assetPath) {
        Context context = App.appContext;
        if (context == null) {
            return null;
        }
        // The path is relative to the assets root.
        try (InputStream in = context.getAssets().open(assetPath)) {
            return readAll(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public byte[] getBinFromFullPath(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return readAll(in);
        } catch (IOException e) {
            // Returns null quietly, with no stack trace, unlike the asset and raw readers.
            return null;
        }
    }

    public Bitmap getImageFromAsset(String assetPath) {
        byte[] data = getBinFromAsset(assetPath);
        // decodeByteArray returns null when the bytes are not a decodable image, so the result can
        // be null even when the file was read.
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public Bitmap getImageFromFullPath(String path) {
        byte[] data = getBinFromFullPath(path);
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads in 8 KB chunks until read returns -1. An empty stream gives an empty array, not
        // null.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
