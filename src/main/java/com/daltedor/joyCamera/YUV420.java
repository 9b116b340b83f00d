/*
 * Turns a YUV 4:2:0 planar frame into an ARGB_8888 bitmap, giving each pixel its own Y and its
 * block's U and V through BT.601 coefficients, each channel clamped to 0..255.
 */
package com.daltedor.joyCamera;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Color;

public class YUV420 {

	// 平面YUV420帧转位图: 先是整个Y平面,再是U平面和V平面,后两者都是宽高各一半
	public static Bitmap getBitmapYUV420P(byte[] data, int width, int height) {
		int length = width * height;
		// For a 4x4 frame U starts at 16 and V at 20, so data needs at least width*height*3/2
		// bytes.
		int uStart = length, vStart = length + (width >> 1) * (height >> 1);
		int[] pixel = new int[length];
		int x, y, uv, yy, u, v;
		for (y = 0; y < height; y++) {
			for (x = 0; x < width; x++) {
				// 每个2x2块共用一个U/V采样
				uv = (y >> 1) * (width >> 1) + (x >> 1);
				yy = data[y * width + x] & 0xff;
				u = (data[uStart + uv] & 0xff) - 128;
				v = (data[vStart + uv] & 0xff) - 128;
				// BT.601
				pixel[y * width + x] = Color.rgb(clamp(yy + 1.402f * v),
						clamp(yy - 0.344f * u - 0.714f * v), clamp(yy + 1.772f * u));
			}
		}
		return Bitmap.createBitmap(pixel, width, height, Config.ARGB_8888);
	}

	private static int clamp(float c) {
		// The cast truncates toward zero.
		return c < 0 ? 0 : (c > 255 ? 255 : (int) c);
	}
}
