/*
 * Unit tests for the static helpers: BitmapHelper's pixel rules and JPEG saving, Bitmap3d matching
 * BitmapHelper pixel for pixel, CameraPhotoTask's background save, and Daltedor's preferences and
 * network check. Inputs are tiny grey grids so each expected pixel can be worked out by hand.
 */
package com.daltedor.joyCamera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import java.io.File;
import java.util.Calendar;
import java.util.TimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	/** A bitmap whose rows are given as grey levels. */
	private static Bitmap greys(int[][] rows) {
		// Width comes from the first row, so every row needs at least that many entries.
		Bitmap b = Bitmap.createBitmap(rows[0].length, rows.length, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < rows.length; y++)
			for (int x = 0; x < rows[0].length; x++)
				b.setPixel(x, y, Color.rgb(rows[y][x], rows[y][x], rows[y][x]));
		return b;
	}

	private static void assertGreys(int[] expected, Bitmap b, int y) {
		for (int x = 0; x < expected.length; x++)
			assertEquals("x=" + x, Color.rgb(expected[x], expected[x], expected[x]), b.getPixel(x, y));
	}

	@Test
	public void bitmapHelperRules() {
		// Only the alpha channel of the result is checked.
		assertEquals(100, Color.alpha(BitmapHelper.getAlphaBitmap(TestCamera.colour(2, 2, Color.RED), 100).getPixel(0, 0)));

		Bitmap three = greys(new int[][] {{30, 100, 240}});
		// Threshold 50 turns 30,100,240 into 0,100,255: levels below 50 go black, levels above
		// 255-50 go white, the rest stay.
		assertGreys(new int[] {0, 100, 255}, BitmapHelper.getNotionBitmap(three, 50, false), 0);
		// With the flag set, the kept middle pixel gets alpha 100.
		assertEquals(100, Color.alpha(BitmapHelper.getNotionBitmap(three, 50, true).getPixel(1, 0)));
		// A negative threshold changes nothing; 300 puts every level in both ranges and black is
		// checked first, so all become 0.
		assertGreys(new int[] {30, 100, 240}, BitmapHelper.getNotionBitmap(three, -5, false), 0);
		assertGreys(new int[] {0, 0, 0}, BitmapHelper.getNotionBitmap(three, 300, false), 0);
		// getBWBitmap blacks out levels below its first bound and whitens those above its second:
		// 240 passes 230 but not 245, 30 passes 20 but not 50.
		assertGreys(new int[] {30, 100, 255}, BitmapHelper.getBWBitmap(three, 20, 230), 0);
		assertGreys(new int[] {0, 100, 240}, BitmapHelper.getBWBitmap(three, 50, 245), 0);

		// Red and cyan images merge to white at (0,0), while (2,2) keeps the right image's cyan.
		Bitmap merged = BitmapHelper.CreateRB3dBitmapV1(TestCamera.colour(3, 3, Color.RED), TestCamera.colour(3, 3, Color.CYAN));
		assertEquals(Color.WHITE, merged.getPixel(0, 0));
		assertEquals(Color.CYAN, merged.getPixel(2, 2));

		Bitmap stripes = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
		stripes.setPixel(1, 1, Color.RED);
		stripes.setPixel(0, 0, Color.BLUE);
		// Blue at (0,0) and red at (1,1) combine with offsets 1,1 into magenta at (0,0); a first
		// offset of 0 or the full width 3 yields null.
		Bitmap shifted = BitmapHelper.CreateRB3dBitmap(stripes, 1, 1);
		assertEquals(Color.MAGENTA, shifted.getPixel(0, 0));
		assertNull(BitmapHelper.CreateRB3dBitmap(stripes, 0, 1));
		assertNull(BitmapHelper.CreateRB3dBitmap(stripes, 3, 1));

		Bitmap scaled = BitmapHelper.scaleBitmap(stripes, 9, 4);
		assertEquals(9, scaled.getWidth());
		assertEquals(4, scaled.getHeight());
		assertEquals(Color.rgb(10, 0, 0), BitmapHelper.getRedMap(TestCamera.colour(1, 1, Color.rgb(10, 20, 30))).getPixel(0, 0));
		// The right half mirrors the left: 40 and 50 become 20 and 10.
		assertGreys(new int[] {10, 20, 30, 20, 10}, BitmapHelper.getMirror(greys(new int[][] {{10, 20, 30, 40, 50}})), 0);
		// 195 is 255-60.
		assertEquals(Color.rgb(195, 195, 195), BitmapHelper.getNegative(TestCamera.colour(1, 1, Color.rgb(30, 60, 90))).getPixel(0, 0));

		Bitmap blocks = greys(new int[][] {{100, 20, 200, 60}, {100, 20, 60, 60}, {90, 90, 90, 90}, {90, 90, 90, 90}});
		// Within each 2x2 block the brightest level drops to a third (100 to 33, 200 to 66, the
		// flat 90 block to 30) and darker pixels keep their value.
		Bitmap sketch = BitmapHelper.getSketch(blocks, 2);
		assertGreys(new int[] {33, 20, 66, 60}, sketch, 0);
		assertGreys(new int[] {33, 20, 60, 60}, sketch, 1);
		assertGreys(new int[] {30, 30, 30, 30}, sketch, 3);
		Bitmap sketchv1 = BitmapHelper.getSketchv1(blocks, 2);
		assertGreys(new int[] {60, 255, 200, 60}, sketchv1, 0);
		// getSketchv1 leaves the flat 90 blocks unchanged; a block size of 0 makes both sketch
		// methods return null.
		assertGreys(new int[] {90, 90, 90, 90}, sketchv1, 2);
		assertNull(BitmapHelper.getSketch(blocks, 0));
		assertNull(BitmapHelper.getSketchv1(blocks, 0));
	}

	@Test
	public void bitmapHelperSavesJpgOnlyToAMountedCard() {
		TestCamera.mount();
		String saved = BitmapHelper.saveJpgFile(TestCamera.colour(8, 6, Color.GREEN));
		// The returned path is relative to external storage; a null bitmap or an unmounted card
		// gives an empty string.
		assertTrue(saved, saved.matches("DCIM/joyCamera/\\d{14}\\.JPG"));
		assertEquals(8, TestCamera.decode(new File(Environment.getExternalStorageDirectory(), saved)).getWidth());
		assertEquals("", BitmapHelper.saveJpgFile(null));
		TimeZone zone = TimeZone.getDefault();
		try {
			// Picks a GMT offset that puts local time at 18:xx now, moving offsets above +14 to
			// the negative side (03:00 GMT gives 15, used as -9), so characters 8-9 of the time
			// string must read 12 or more; a 12-hour clock would print 06.
			int offset = 18 - Calendar.getInstance(TimeZone.getTimeZone("GMT")).get(Calendar.HOUR_OF_DAY);
			TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset > 14 ? offset - 24 : offset)));
			assertTrue(BitmapHelper.getTimeString(), Integer.parseInt(BitmapHelper.getTimeString().substring(8, 10)) >= 12);
		} finally {
			// Restores the default zone so later tests see the real one.
			TimeZone.setDefault(zone);
		}
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		assertEquals("", BitmapHelper.saveJpgFile(TestCamera.colour(8, 6, Color.GREEN)));
	}

	@Test
	public void bitmap3dComputesAsBitmapHelper() {
		Bitmap a = greys(new int[][] {{30, 128, 240}, {90, 20, 200}, {10, 60, 250}});
		Bitmap b = TestCamera.colour(3, 3, Color.rgb(40, 80, 160));
		// Each Bitmap3d call must give a bitmap that sameAs accepts against its BitmapHelper
		// counterpart; the two-image CreateRB3dBitmap pairs with CreateRB3dBitmapV1.
		assertTrue(Bitmap3d.createNotionBitmap(a, 50, true).sameAs(BitmapHelper.getNotionBitmap(a, 50, true)));
		assertTrue(Bitmap3d.CreateRB3dBitmap(a, b).sameAs(BitmapHelper.CreateRB3dBitmapV1(a, b)));
		assertTrue(Bitmap3d.CreateRB3dBitmap(a, 1, 2).sameAs(BitmapHelper.CreateRB3dBitmap(a, 1, 2)));
		assertTrue(Bitmap3d.combinBitmapH(a, b, 2).sameAs(BitmapHelper.combinBitmapH(a, b, 2)));
		assertTrue(Bitmap3d.scaleBitmap(a, 5, 7).sameAs(BitmapHelper.scaleBitmap(a, 5, 7)));
		assertTrue(Bitmap3d.getRedMap(a).sameAs(BitmapHelper.getRedMap(a)));
		assertTrue(Bitmap3d.getAlphaBitmap(a, 70).sameAs(BitmapHelper.getAlphaBitmap(a, 70)));
	}

	@Test
	public void cameraPhotoTaskSavesTheJpegBytes() {
		File album = TestCamera.mount();
		// doInBackground is called directly on the test thread and returns the message string.
		assertEquals("文件已经保存至存储卡DCIM\\joyCamera文件夹下!",
				new CameraPhotoTask().doInBackground(TestCamera.jpeg(12, 10, Color.BLUE)));
		File[] saved = album.listFiles();
		assertTrue(saved[0].getName().matches("\\d{14}\\.JPG"));
		assertEquals(12, TestCamera.decode(saved[0]).getWidth());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		assertEquals("无法保存文件,请确信存储卡正常，并且没有共享，有空闲空间",
				new CameraPhotoTask().doInBackground(TestCamera.jpeg(12, 10, Color.BLUE)));
	}

	@Test
	public void daltedorPreferencesAndNetwork() {
		Context ctx = RuntimeEnvironment.getApplication();
		// Keys never set read as an empty string or 0.
		assertEquals("", Daltedor.getPreferencesString(ctx, "name"));
		assertEquals(0, Daltedor.getPreferencesInt(ctx, "count"));
		assertEquals(0, Daltedor.getPreferencesLong(ctx, "time"));
		assertTrue(Daltedor.setPreferencesString(ctx, "name", "眈眈"));
		assertTrue(Daltedor.setPreferencesInt(ctx, "count", 7));
		// 1L << 40 needs more than 32 bits, so it fails if the long preference is narrowed to an
		// int.
		assertTrue(Daltedor.setPreferencesLong(ctx, "time", 1L << 40));
		assertEquals("眈眈", Daltedor.getPreferencesString(ctx, "name"));
		assertEquals(7, Daltedor.getPreferencesInt(ctx, "count"));
		assertEquals(1L << 40, Daltedor.getPreferencesLong(ctx, "time"));

		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(Daltedor.isNetworkAvailable(ctx));
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		assertFalse(Daltedor.isNetworkAvailable(ctx));
		// A missing active network counts as unavailable, as does a disconnected one.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(Daltedor.isNetworkAvailable(ctx));
	}
}
