/*
 * Static helpers that turn bitmaps into new bitmaps: fading through paint alpha, thresholded
 * grayscale sketches, red/cyan 3D images, horizontal stitching with a blended seam, scaling, and
 * keeping only red. Methods share no state and do not call one another, so they can be used in any
 * order. Most return a fresh bitmap and return null when the input is null or an exception is
 * caught. combinBitmapH can hand back one of its own inputs, and getRedMap lets exceptions
 * propagate.
 */
package com.daltedor.joyCamera;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

public class Bitmap3d {

	// 透明度变化
	public static Bitmap getAlphaBitmap(Bitmap sourceBitmap, int alpha) {
		Bitmap tempBitmap;
		try {
			tempBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(),
					sourceBitmap.getHeight(), Config.ARGB_8888);
			Canvas canvas = new Canvas(tempBitmap);
			Paint paint = new Paint();
			// The paint alpha (0–255) scales every source pixel's opacity as it is drawn onto the
			// transparent ARGB_8888 canvas; a null source throws inside the try and yields null.
			paint.setAlpha(alpha);
			canvas.drawBitmap(sourceBitmap, 0, 0, paint);
		} catch (Exception e) {
			tempBitmap = null;
		}
		return tempBitmap;
	}

	// 生成速写画,颜色阈值.
	public static Bitmap createNotionBitmap(Bitmap sourceBitmap, int threshold, boolean bKeep) {// bKeep为true,以灰度值作为透明度
		Bitmap tempBitmap;
		if (sourceBitmap == null) {
			return null;
		}
		// The threshold is clamped to 0..255 so that whiteLevel below stays in range too.
		int grayLevel = threshold;
		if (grayLevel < 0)
			grayLevel = 0;
		if (grayLevel > 255)
			grayLevel = 255;
		int porig, pnew, gray;
		int width = sourceBitmap.getWidth();
		int height = sourceBitmap.getHeight();
		// The band is symmetric: threshold 60 turns gray under 60 black and gray over 195 white,
		// and leaves 60..195 as is.
		int whiteLevel=255-grayLevel;
		tempBitmap = null;
		try {
			int length = width * height;
			int[] pixel = new int[length];
			sourceBitmap.getPixels(pixel, 0, width, 0, 0, width, height);
			for (int i = 0; i < length; i++) {
				porig = pixel[i];
				// Weighted luma: pixel (200,100,50) gives 60 + 59 + 5.5 = 124.5, truncated to 124.
				gray = (int) (Color.red(porig) * 0.3 + Color.green(porig) * 0.59 + Color
						.blue(porig) * 0.11);
				// The black test runs first, so a threshold above 127, where whiteLevel falls
				// below it, still sends low grays to 0.
				if (gray < grayLevel) {
					gray = 0;
				} else if (gray > whiteLevel) {
					gray = 255;
				}
				// With bKeep the gray also becomes alpha, so black pixels end fully transparent
				// and white ones opaque.
				if (bKeep)
					pnew = Color.argb(gray, gray, gray, gray);
				else
					pnew = Color.argb(255, gray, gray, gray);
				pixel[i] = pnew;
			}
			tempBitmap = Bitmap.createBitmap(pixel, 0, width, width, height,
					Config.ARGB_8888);
		} catch (Exception e) {
		}
		return tempBitmap;
	}

	public static Bitmap CreateRB3dBitmap(Bitmap left, Bitmap right) {
		Bitmap tempBitmap = null;
		int a, b, xx = 0;
		try {
			tempBitmap = right.copy(Config.RGB_565, true);
			// Loops stop at width-1 and height-1, so the last column and row keep the right
			// image's pixels from the copy.
			for (int x = 0; x < left.getWidth() - 1; x++) {
				for (int y = 0; y < left.getHeight() - 1; y++) {
					a = left.getPixel(x, y);
					b = right.getPixel(x, y);
					// Red comes from left and green/blue from right: left 0xFF123456 and right
					// 0xFFABCDEF give 0x12CDEF.
					xx = (a & 0xff0000) | (b & 0xffff);
					tempBitmap.setPixel(x, y, xx);
				}
			}
		} catch (Exception e) {
			tempBitmap = null;
		}
		return tempBitmap;
	}

	public static Bitmap CreateRB3dBitmap(Bitmap sourceBitmap,
			int x_offset_screen, int y_offset_screen) {
		Bitmap tempBitmap = null;
		int redpixel, bb = 0;
		int x_max = 0, y_max = 0;
		int width, height;
		try {
			width = sourceBitmap.getWidth();
			height = sourceBitmap.getHeight();
			// Both offsets must lie strictly inside the image, or null is returned before any copy
			// is made.
			if (!(x_offset_screen > 0 && y_offset_screen > 0
					&& x_offset_screen < width && y_offset_screen < height)) {
				return null;
			}
			// Only pixels whose offset partner is inside the image are rewritten; the bottom and
			// right bands keep the plain copy.
			x_max = width - x_offset_screen;
			y_max = height - y_offset_screen;
			// 复制原图片作为结果图片
			tempBitmap = sourceBitmap.copy(Config.RGB_565, true);

			for (int x = 0; x < x_max; x++) {
				for (int y = 0; y < y_max; y++) {
					bb = sourceBitmap.getPixel(x, y);
					redpixel = sourceBitmap
							.getPixel((x + x_offset_screen), (y + y_offset_screen));
					// The red channel is sampled from the pixel offset down and right, which
					// shifts red against green/blue for the 3D effect.
					redpixel = redpixel & 0xff0000;
					bb = (bb & 0xffff) | redpixel;
					tempBitmap.setPixel(x, y, bb);
				}
			}
		} catch (Exception e) {
			tempBitmap = null;
		}
		return tempBitmap;
	}

	// 同一高度,将两幅图水平并排,
	public static Bitmap combinBitmapH(Bitmap b1, Bitmap b2, int overLapX) {
		Bitmap result = null;

		if (b1 == null)
			result = b2;
		else if (b2 == null)
			result = b1;
		else {
			// The output height is taken from b1, and b2 must be at least that tall or the crop
			// below throws and null is returned.
			int w = b1.getWidth() + b2.getWidth() - overLapX;
			int h = b1.getHeight();
			try {
				result = Bitmap.createBitmap(w, h, Config.RGB_565);
				Canvas canvas = new Canvas(result);

				canvas.drawBitmap(b1, 0, 0, null);
				// The first overLapX columns of b2 are dropped here and blended into b1's last
				// columns by the loop below.
				Bitmap b2r = Bitmap.createBitmap(b2, overLapX, 0,
						b2.getWidth() - overLapX, h);
				canvas.drawBitmap(b2r, b1.getWidth(), 0, null);
				// 根据重叠区合成
				int xStart = b1.getWidth() - overLapX;
				float f;
				for (int x = 0; x < overLapX; x++) {
					// The blend weight rises linearly across the overlap: with overLapX 4, column
					// 0 is all b1 and column 2 is half of each.
					f = (x * 1.0f) / overLapX;
					for (int y = 0; y < h; y++) {
						int rgb1 = b1.getPixel(xStart + x, y);
						int rgb2 = b2.getPixel(x, y);
						int R, G, B;
						R = (int) (Color.red(rgb1) * (1 - f) + Color
								.red(rgb2) * f);
						G = (int) (Color.green(rgb1) * (1 - f) + Color
								.green(rgb2) * f);
						B = (int) (Color.blue(rgb1) * (1 - f) + Color.blue(rgb2)
								* f);
						result.setPixel(xStart + x, y, Color.rgb(R, G, B));
					}
				}
			} catch (Exception e) {
				result = null;
			}
		}
		return result;
	}

	// 缩放图片
	public static Bitmap scaleBitmap(Bitmap source, int wNew, int hNew) {
		Bitmap result = null;
		if (source == null)
			return result;
		try{
		int w = source.getWidth();
		int h = source.getHeight();

		// 计算缩放比例
		float scaleWidth = ((float) wNew) / (float) source.getWidth();
		float scaleHeight = ((float) hNew) / (float) source.getHeight();

		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		// The Matrix scales by wNew/width and hNew/height; the filtered createBitmap yields
		// roughly wNew by hNew.
		matrix.postScale(scaleWidth, scaleHeight);

		// 得到新的图片

		result = Bitmap.createBitmap(source, 0, 0, w, h, matrix, true);
		}
		catch(Exception e){}
		return result;
	}

	// 图片中去蓝绿色,只留红,
	public static Bitmap getRedMap(Bitmap source) {
		if (source == null)
			return null;
		int h = source.getHeight();
		int w = source.getWidth();
		int red, green, blue;
		int i = 0, length = w * h;
		int[] pixel = new int[h * w];
		source.getPixels(pixel, 0, w, 0, 0, w, h);
		for (i = 0; i < length; i++) {
			red = pixel[i];
			red = Color.red(red);
			green = 0;
			blue = 0;
			// Color.rgb forces alpha to 255, so any transparency in the source is lost.
			pixel[i] = Color.rgb(red, green, blue);
		}
		return Bitmap.createBitmap(pixel, w, h, Config.ARGB_8888);
	}
}
