/*
 * Decodes a picture from a file or from bytes in two passes. The first pass reads only the size;
 * sized then picks a power-of-two sample so the decoded image stays at or above the wanted size.
 */
package com.pingan.core.happy.http.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes a picture no larger than needed for the given size (power-of-two sampling).
 */
public class BitmapUtils {
	public static Bitmap getBitmap(String path, int maxWidth, int maxHeight, BitmapFactory.Options options) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bounds);
		// When options are given, the caller's object is changed (inJustDecodeBounds,
		// inSampleSize) and used for this decode.
		return BitmapFactory.decodeFile(path, sized(bounds, maxWidth, maxHeight, options));
	}

	public static Bitmap getBitmap(byte[] data, int maxWidth, int maxHeight, BitmapFactory.Options options) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
		return BitmapFactory.decodeByteArray(data, 0, data.length, sized(bounds, maxWidth, maxHeight, options));
	}

	private static BitmapFactory.Options sized(BitmapFactory.Options bounds, int maxWidth, int maxHeight,
			BitmapFactory.Options options) {
		BitmapFactory.Options out = options != null ? options : new BitmapFactory.Options();
		int sample = 1;
		// The sample doubles while halving once more would still leave either side at or above its
		// limit. For 1600x1200 with a 400x300 limit, 1600/2=800 and 1600/4=400 give sample 4, then
		// 1600/8=200 and 1200/8=150 stop the loop, so the result is 400x300.
		while (bounds.outWidth / (sample * 2) >= maxWidth || bounds.outHeight / (sample * 2) >= maxHeight) {
			sample *= 2;
		}
		out.inJustDecodeBounds = false;
		out.inSampleSize = sample;
		return out;
	}
}
