/*
 * Static bitmap helpers for a camera feature set: alpha fading, grayscale threshold and
 * black/white images, red/cyan 3D composites, stitching, scaling, red-only, mirror, negative and
 * block-based sketch effects, plus JPEG saving. Each effect reads pixels through getPixels or
 * getPixel, rewrites them, and wraps the array or copy in a new Bitmap, keeping no shared state.
 * saveJpgFile is the only method that touches storage, naming the file through getTimeString.
 * Failures mostly show as a null bitmap or an empty file name rather than an exception.
 */
package com.daltedor.joyCamera;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.Date;
import java.text.SimpleDateFormat;

public class BitmapHelper {

	// 透明度变化
	public static Bitmap getAlphaBitmap(Bitmap sourceBitmap, int alpha) {
		Bitmap tempBitmap;
		try {
			tempBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(),
					sourceBitmap.getHeight(), Config.ARGB_8888);
			Canvas canvas = new Canvas(tempBitmap);
			Paint paint = new Paint();
			// The paint alpha (0–255) scales every pixel's opacity while drawing onto the
			// transparent canvas; a null source throws and yields null.
			paint.setAlpha(alpha);
			canvas.drawBitmap(sourceBitmap, 0, 0, paint);
		} catch (Exception e) {
			tempBitmap = null;
		}
		return tempBitmap;
	}

	// 生成速写画,颜色阈值.
	public static Bitmap getNotionBitmap(Bitmap sourceBitmap, int grayLevel,
			boolean bKeep) {// bKeep为true,以灰度值作为透明度
		Bitmap tempBitmap;
		if (sourceBitmap == null) {
			return null;
		}
		if (grayLevel < 0)
			grayLevel = 0;
		if (grayLevel > 255)
			grayLevel = 255;
		int orig, nnew, gray;
		int width = sourceBitmap.getWidth();
		int height = sourceBitmap.getHeight();
		// grayLevel 60 gives whiteLevel 195: gray under 60 becomes 0, over 195 becomes 255, and
		// the rest keep their value.
		int whiteLevel = 255 - grayLevel;
		tempBitmap = null;
		try {
			int length = width * height;
			int[] pixel = new int[length];
			sourceBitmap.getPixels(pixel, 0, width, 0, 0, width, height);
			for (int i = 0; i < length; i++) {
				orig = pixel[i];
				gray = (int) (Color.red(orig) * 0.3 + Color.green(orig) * 0.59 + Color
						.blue(orig) * 0.11);
				if (gray < grayLevel) {
					gray = 0;
				} else if (gray > whiteLevel) {
					gray = 255;
				}
				// With bKeep the gray is reused as alpha, so thresholded black pixels become fully
				// transparent.
				if (bKeep)
					nnew = Color.argb(gray, gray, gray, gray);
				else
					nnew = Color.argb(255, gray, gray, gray);
				pixel[i] = nnew;
			}
			tempBitmap = Bitmap.createBitmap(pixel, 0, width, width, height,
					Config.ARGB_8888);
		} catch (Exception e) {
		}
		return tempBitmap;
	}

	// 生成黑白画,
	public static Bitmap getBWBitmap(Bitmap sourceBitmap, int blackLevel,
			int whiteLevel) {
		Bitmap tempBitmap;
		if (sourceBitmap == null) {
			return null;
		}
		int orig, nnew, gray;
		int width = sourceBitmap.getWidth();
		int height = sourceBitmap.getHeight();
		tempBitmap = null;
		try {
			int length = width * height;
			int[] pixel = new int[length];
			sourceBitmap.getPixels(pixel, 0, width, 0, 0, width, height);
			for (int i = 0; i < length; i++) {
				orig = pixel[i];
				gray = (int) (Color.red(orig) * 0.3 + Color.green(orig) * 0.59 + Color
						.blue(orig) * 0.11);
				// The levels are not clamped or checked against each other; blackLevel is tested
				// first, so it wins when the ranges cross.
				if (gray < blackLevel) {
					gray = 0;
				} else if (gray > whiteLevel) {
					gray = 255;
				}
				nnew = Color.argb(255, gray, gray, gray);
				pixel[i] = nnew;
			}
			tempBitmap = Bitmap.createBitmap(pixel, 0, width, width, height,
					Config.ARGB_8888);
		} catch (Exception e) {
		}
		return tempBitmap;
	}

	public static Bitmap CreateRB3dBitmapV1(Bitmap left, Bitmap right) {
		Bitmap tempBitmap = null;
		int a, b, xx = 0;
		try {
			// Rewrites pixels one by one and skips the last column and row of left, which keep
			// right's colors.
			tempBitmap = right.copy(Config.RGB_565, true);
			for (int x = 0; x < left.getWidth() - 1; x++) {
				for (int y = 0; y < left.getHeight() - 1; y++) {
					a = left.getPixel(x, y);
					b = right.getPixel(x, y);
					xx = (a & 0xff0000) | (b & 0xffff);
					tempBitmap.setPixel(x, y, xx);
				}
			}
		} catch (Exception e) {
			tempBitmap = null;
		}
		return tempBitmap;
	}

	public static Bitmap CreateRB3dBitmap(Bitmap left, Bitmap right) {
		Bitmap tempBitmap = null;
		int a, b, xx = 0;
		if (left == null || right == null)
			return tempBitmap;
		int w = left.getWidth();
		int h = left.getHeight();
		// Unequal sizes return null because the two pixel arrays are indexed in step.
		if (w != right.getWidth() || h != right.getHeight())
			return tempBitmap;
		try {
			int length = w * h;
			int[] pixl = new int[length];
			int[] pixr = new int[length];
			left.getPixels(pixl, 0, w, 0, 0, w, h);
			right.getPixels(pixr, 0, w, 0, 0, w, h);
			for (int i = 0; i < length; i++) {
				a = pixl[i];
				b = pixr[i];
				// Left supplies red and right supplies green and blue: 0xFF123456 with 0xFFABCDEF
				// gives 0x12CDEF, and alpha is then forced opaque.
				xx = (a & 0xff0000) | (b & 0xffff);
				xx |= 0xff000000;
				pixl[i] = xx;
			}
			// The result is stored as ARGB_4444, which keeps four bits per channel.
			tempBitmap = Bitmap.createBitmap(pixl, w, h, Config.ARGB_4444);
		} catch (Exception e) {
			Log.v("***","生成3D图片失败!!");
			tempBitmap = null;
		}
		return tempBitmap;
	}

	public static Bitmap CreateRB3dBitmap(Bitmap sourceBitmap, int x_offsetX,
			int y_offsetY) {
		Bitmap tempBitmap = null;
		int redpixel, bb = 0;
		int x_max = 0, y_max = 0;
		int width, height;
		try {
			width = sourceBitmap.getWidth();
			height = sourceBitmap.getHeight();
			// Offsets must be strictly between 0 and the image size, or null is returned.
			if (!(x_offsetX > 0 && y_offsetY > 0 && x_offsetX < width && y_offsetY < height)) {
				return null;
			}
			x_max = width - x_offsetX;
			y_max = height - y_offsetY;
			// 复制原图片作为结果图片
			tempBitmap = sourceBitmap.copy(Config.RGB_565, true);

			for (int x = 0; x < x_max; x++) {
				for (int y = 0; y < y_max; y++) {
					bb = sourceBitmap.getPixel(x, y);
					redpixel = sourceBitmap.getPixel((x + x_offsetX),
							(y + y_offsetY));
					redpixel = redpixel & 0xff0000;
					// Green/blue come from (x,y) and red from (x+offsetX, y+offsetY); pixels past
					// x_max/y_max keep the original copy.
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
			// Width is the sum minus the overlap; with overLapX 0 the blend loop is skipped and
			// the images simply sit side by side.
			int w = b1.getWidth() + b2.getWidth() - overLapX;
			int h = b1.getHeight();
			try {
				result = Bitmap.createBitmap(w, h, Config.RGB_565);
				Canvas canvas = new Canvas(result);

				canvas.drawBitmap(b1, 0, 0, null);
				Bitmap b2r = Bitmap.createBitmap(b2, overLapX, 0,
						b2.getWidth() - overLapX, h);
				canvas.drawBitmap(b2r, b1.getWidth(), 0, null);
				// 根据重叠区合成
				int xStart = b1.getWidth() - overLapX;
				float f;
				for (int x = 0; x < overLapX; x++) {
					// The weight climbs from 0 toward 1 across the overlap, fading b1's last
					// columns into b2's first ones.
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
		try {
			int w = source.getWidth();
			int h = source.getHeight();

			// 计算缩放比例
			float scaleWidth = ((float) wNew) / (float) source.getWidth();
			float scaleHeight = ((float) hNew) / (float) source.getHeight();

			// 取得想要缩放的matrix参数
			Matrix matrix = new Matrix();
			// The Matrix scale factors are new/old per axis, so the filtered createBitmap comes
			// out at about wNew by hNew.
			matrix.postScale(scaleWidth, scaleHeight);

			// 得到新的图片

			result = Bitmap.createBitmap(source, 0, 0, w, h, matrix, true);
		} catch (Exception e) {
			Log.v("缩放图片",e.toString());
		}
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
			// Color.rgb sets alpha to 255 and zeroes green and blue.
			pixel[i] = Color.rgb(red, green, blue);
		}
		return Bitmap.createBitmap(pixel, w, h, Config.ARGB_8888);
	}

	// 图片以中线为准去镜像
	public static Bitmap getMirror(Bitmap source) {
		if (source == null)
			return null;
		Bitmap tempBitmap = null;
		int width, height;
		width = source.getWidth();
		height = source.getHeight();
		if (width == 0 || height == 0)
			return tempBitmap;
		// Only columns 0..width/2 are read; the untouched rest of the array is then filled by the
		// mirror loop.
		int width2 = width >> 1;
		int[] pixel = new int[height * width];
		source.getPixels(pixel, 0, width, 0, 0, width2 + 1, height);
		int y, x;
		for (y = 0; y < height; y++) // y 行
			for (x = 0; x < width2; x++) {// x每行据中线象征列
				// Each left-half pixel is copied to its mirrored column: with width 5, column 0
				// goes to 4 and 1 to 3, and middle column 2 stays.
				pixel[y * width + width - x - 1] = pixel[y * width + x];
			}
		return Bitmap.createBitmap(pixel, width, height, Config.ARGB_4444);
	}

	// 图片去负片
	public static Bitmap getNegative(Bitmap source) {
		if (source == null)
			return null;
		Bitmap tempBitmap = null;
		int width, height;
		width = source.getWidth();
		height = source.getHeight();
		if (width == 0 || height == 0)
			return tempBitmap;
		int length = width * height, color, r, g, b, ave;
		int[] pixel = new int[length];
		source.getPixels(pixel, 0, width, 0, 0, width, height);
		for (int i = 0; i < length; i++) {
			color = pixel[i];
			// The three low bytes are averaged, so their order does not change the result.
			r = color & 0xff;
			g = (color >> 8) & 0xff;
			b = (color >> 16) & 0xff;
			ave = r + g + b;
			// The average is inverted into a gray: channels 30, 60, 90 average 60 and give 195.
			ave = 255 - (ave / 3);
			pixel[i] = Color.rgb(ave, ave, ave);
		}
		return Bitmap.createBitmap(pixel, width, height, Config.ARGB_4444);
	}

	// 图片去色块成素描画, int grid为色块大小.
	public static Bitmap getSketch(Bitmap source, int grid) {
		Bitmap tempBitmap = null;
		// A zero grid would divide by zero in the block counts below.
		if (grid == 0)
			return tempBitmap;
		if (source == null)
			return null;
		int width, height;
		width = source.getWidth();
		height = source.getHeight();
		if (width == 0 || height == 0)
			return tempBitmap;
		int[] pixel = new int[height * width];

		// Only whole grid blocks are processed; leftover right and bottom strips keep their
		// original colors.
		int x, y, gy, gx, p1, color, r, g, b, pp, hh = height / grid, ww = width
				/ grid, gray, graymax;

		source.getPixels(pixel, 0, width, 0, 0, width, height);
		for (y = 0; y < hh; y++) {
			for (x = 0; x < ww; x++) {
				// 组块
				p1 = y * grid * width + (x * grid);
				color = pixel[p1];
				r = color & 0xff;
				g = (color >> 8) & 0xff;
				b = (color >> 16) & 0xff;
				// The block's top-left pixel seeds a running threshold that is updated pixel by
				// pixel in row order.
				gray = (r + g + b) / 3;// 以第一像素的灰色作初始阈值

				for (gy = 0; gy < grid; gy++)
					for (gx = 0; gx < grid; gx++) {
						pp = (y * grid + gy) * width + x * grid + gx; // 当前像素
						color = pixel[pp];
						r = color & 0xff;
						g = (color >> 8) & 0xff;
						b = (color >> 16) & 0xff;
						graymax = (r + g + b) / 3;
						// A pixel at or above the threshold is darkened to a third: with threshold
						// 90, an average of 120 becomes 40.
						if (graymax >= gray) {
							graymax = graymax / 3;
							pixel[pp] = Color.rgb(graymax, graymax, graymax); // 将更暗作为新阈值和背景
						}
						// The threshold moves halfway toward the written value: 90 and 40 give 65,
						// so a later average of 50 stays unchanged.
						gray = (graymax + gray) / 2; // 新阈值
					}
			}
		}
		return Bitmap.createBitmap(pixel, 0, width, width, height,
				Config.ARGB_4444);
	}

	// 黑白灰 图
	public static Bitmap getSketchv1(Bitmap source, int grid) {
		Bitmap tempBitmap = null;
		if (grid == 0)
			return tempBitmap;
		if (source == null)
			return null;
		int width, height;
		width = source.getWidth();
		height = source.getHeight();
		if (width == 0 || height == 0)
			return tempBitmap;
		int[] pixel = new int[height * width];

		int x, y, gy, gx, color, r, g, b, pp, ave, hh, ww, gray;
		// The minus one leaves the last row and column of blocks, plus any remainder, unprocessed.
		hh = height / grid - 1;
		ww = width / grid - 1;
		int whiteColor = Color.WHITE;
		source.getPixels(pixel, 0, width, 0, 0, width, height);
		for (y = 0; y < hh; y++) {
			for (x = 0; x < ww; x++) {
				ave = 0;
				// 组块
				for (gy = 0; gy < grid; gy++)
					for (gx = 0; gx < grid; gx++) {
						pp = (y * grid + gy) * width + x * grid + gx; // 当前像素
						color = pixel[pp];
						r = color & 0xff;
						g = (color >> 8) & 0xff;
						b = (color >> 16) & 0xff;
						gray = (r + g + b) / 3;
						// The raw gray is stored in place so the second pass can compare without
						// recomputing it.
						pixel[pp] = gray; // 暂存灰度值
						ave = ave + gray;
					}
				// Grays 10, 20, 30 and 40 in a 2x2 block average 25, and one log line is written
				// for every block.
				ave = ave / (grid * grid);
				Log.v("****", "平均值: " + ave);
				for (gy = 0; gy < grid; gy++) {
					for (gx = 0; gx < grid; gx++) {
						pp = (y * grid + gy) * width + x * grid + gx; // 当前像素
						gray = pixel[pp];
						// Pixels at or above the average become that average gray and darker ones
						// white: 30 and 40 turn to gray 25, 10 and 20 to white.
						if (gray >= ave) {
							pixel[pp] = Color.rgb(ave, ave, ave);
						} else {
							pixel[pp] = whiteColor;
						}
					}
				}

			} // for x
		}
		return Bitmap.createBitmap(pixel, 0, width, width, height,
				Config.ARGB_4444);
	}

	// jpg 处理
	public static String getTimeString() {
		// Gives a 14-digit local timestamp to the second, used as the photo's file name.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String time = formatter.format(curDate);
		return time;
	}

	public static String saveJpgFile(Bitmap myBitmap) {
		String filename = "";
		if (myBitmap == null)
			return filename;
		// The path is relative to external storage and is what the caller gets back on success.
		filename = "DCIM/joyCamera/" + getTimeString() + ".JPG";
		try {
			if (Environment.getExternalStorageState().equalsIgnoreCase(
					Environment.MEDIA_MOUNTED)) {
				File file = new File(Environment.getExternalStorageDirectory(),
						filename);

				File pFolder = file.getParentFile();
				if (!pFolder.exists()) {
					// mkdir creates only the last folder, so DCIM must already exist for the save
					// to succeed.
					pFolder.mkdir();
				}
				// createNewFile returns false for an existing file, and the stream below then
				// overwrites it, so two saves in the same second share one name.
				file.createNewFile();
				FileOutputStream fOut = new FileOutputStream(file);
				try {
					// JPEG at quality 80; the finally block closes the stream even if compress or
					// flush throws.
					myBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fOut);
					fOut.flush();
				} finally {
					fOut.close();
				}
			} else
				filename = "";
		} catch (Exception e) {
			// Any failure returns an empty name, the same value as for a null bitmap or unmounted
			// storage.
			filename = "";
		}
		return filename;
	}

}
