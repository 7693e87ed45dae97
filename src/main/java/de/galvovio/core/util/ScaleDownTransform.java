/*
 * Glide calls transform to shrink a bitmap, while updateDiskCacheKey, equals and hashCode all
 * derive from ID and maxSize, so two instances with the same limit share cached results and
 * different limits get separate cache entries.
 */
package de.galvovio.core.util;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Scales a bitmap down so that its longer side is at most maxSize pixels, keeping its aspect
 * ratio. Smaller bitmaps stay as they are.
 */
public class ScaleDownTransform extends BitmapTransformation {

    private static final String ID = "de.galvovio.core.util.ScaleDownTransform";

    private final int maxSize;

    public ScaleDownTransform(int maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int longerSide = Math.max(toTransform.getWidth(), toTransform.getHeight());
        if (longerSide <= maxSize) {
            return toTransform;
        }
        // Example: a 2000x1000 bitmap with maxSize 500 gives scale 0.25 and a 500x250 result;
        // rounding picks the nearest whole pixel for each side.
        float scale = (float) maxSize / longerSide;
        return Bitmap.createScaledBitmap(toTransform, Math.round(toTransform.getWidth() * scale),
                Math.round(toTransform.getHeight() * scale), true);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
        // maxSize goes in as four big-endian bytes, so each limit changes the digest.
        messageDigest.update(ByteBuffer.allocate(4).putInt(maxSize).array());
    }

    @Override
    public boolean equals(Object o) {
        // Equality on maxSize alone matches the disk cache key and hashCode.
        return o instanceof ScaleDownTransform && ((ScaleDownTransform) o).maxSize == maxSize;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + maxSize;
    }
}
