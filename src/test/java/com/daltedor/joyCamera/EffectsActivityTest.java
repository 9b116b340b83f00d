/*
 * Tests EffectsActivity under the TestCamera shadows: setup must show the effects warning dialog,
 * then the normal preview surface is shown at 320x240 so the camera starts. Tests feed raw preview
 * frames and check what each effect surface draws, shoot through an effect, open the menus, stop
 * and restart the screen, and check YUV420 directly.
 */
package com.daltedor.joyCamera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.io.File;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestCamera.class, TestCamera.Display.class})
public class EffectsActivityTest {

	private File album;
	private ActivityController<EffectsActivity> controller;
	private EffectsActivity activity;

	@Before
	public void start() {
		album = TestCamera.mount();
		controller = Robolectric.buildActivity(EffectsActivity.class).setup();
		activity = controller.get();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.effectsWarning), TestCamera.dialogMessage());
		TestCamera.showSurface((SurfaceView) activity.findViewById(R.id.previewnormal), 320, 240);
	}

	private static Camera camera() {
		// The camera is a static field of EffectsActivity, read by reflection.
		return ReflectionHelpers.getStaticField(EffectsActivity.class, "camera");
	}

	private int drawnPixel(int id, int x, int y) {
		// Holder.lockCanvas draws into a fresh bitmap each time, so this reads the last frame
		// drawn on that surface.
		return ((TestCamera.Holder) ((SurfaceView) activity.findViewById(id)).getHolder()).drawn.getPixel(x, y);
	}

	@Test
	public void previewFrameIsDrawnAsMirrorNegativeAndSketch() {
		Camera.Size size = camera().getParameters().getPreviewSize();
		int w = size.width, h = size.height;
		// Frame of the preview size: Y left half 40, right half 200, and U and V all 128, which is
		// zero chroma, so the picture is pure grey.
		byte[] frame = new byte[w * h * 3 / 2];
		Arrays.fill(frame, (byte) 128);
		for (int y = 0; y < h; y++) {
			Arrays.fill(frame, y * w, y * w + w / 2, (byte) 40);
			Arrays.fill(frame, y * w + w / 2, y * w + w, (byte) 200);
		}
		// The effect surfaces are not created yet, so lockCanvas returns null and the activity
		// must skip drawing without failing.
		shadowOf(camera()).invokePreviewCallback(frame);
		// Per surface, the grey expected bottom-left then bottom-right: the mirror copies the left
		// half so both read 40, the negative gives 255-40=215 and 255-200=55, the sketch gives 0
		// and 255.
		int[][] expected = {{R.id.preview1, 40, 40}, {R.id.preview2, 215, 55}, {R.id.preview3, 0, 255}};
		for (int[] e : expected)
			TestCamera.showSurface((SurfaceView) activity.findViewById(e[0]), w, h);
		shadowOf(camera()).invokePreviewCallback(frame);
		for (int[] e : expected) {
			// 0x10101 times a level puts that level in all three channels.
			TestCamera.assertColor(0x10101 * e[1], drawnPixel(e[0], 4, h - 4));
			TestCamera.assertColor(0x10101 * e[2], drawnPixel(e[0], w - 4, h - 4));
		}
	}

	@Test
	public void tappingAnEffectSavesThatPhoto() {
		TestCamera.photo = TestCamera.jpeg(64, 48, 0xff303030);
		activity.findViewById(R.id.preview2).performClick();
		TestCamera.idle();
		File[] saved = album.listFiles();
		assertEquals(1, saved.length);
		// The 0x303030 shot saved through preview2, the negative, comes out near 255-0x30 = 0xcf.
		TestCamera.assertColor(0xcfcfcf, TestCamera.decode(saved[0]).getPixel(10, 10));
		assertEquals("文件已经保存至存储卡DCIM\\joyCamera文件夹下!", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(camera()).isPreviewing());
	}

	@Test
	public void menusShowAboutAndCameraSizes() {
		shadowOf(activity).clickMenuItem(R.id.menuitemtest);
		assertTrue(TestCamera.dialogMessage().startsWith("3D相机"));
		shadowOf(activity).clickMenuItem(R.id.menuitemad);
		for (Camera.Size s : camera().getParameters().getSupportedPictureSizes())
			assertTrue(TestCamera.dialogMessage().contains("\n" + s.height + "x" + s.width));
	}

	@Test
	public void stoppedScreenLeavesNoReleasedCamera() {
		SurfaceView preview = (SurfaceView) activity.findViewById(R.id.previewnormal);
		// Stops the screen and destroys the surface by hand as the system would; the size menu
		// must then show the error dialog rather than use a released camera.
		controller.pause().stop();
		for (SurfaceHolder.Callback c : ((TestCamera.Holder) preview.getHolder()).getCallbacks())
			c.surfaceDestroyed(preview.getHolder());
		shadowOf(activity).clickMenuItem(R.id.menuitemad);
		assertTrue(TestCamera.dialogMessage().contains("出错啦"));
		// Restart plus a new surface must bring the camera back into preview.
		controller.restart();
		TestCamera.showSurface(preview, 320, 240);
		assertTrue(shadowOf(camera()).isPreviewing());
	}

	@Test
	public void yuv420MapsEach2x2BlockToItsOwnUV() {
		byte[] frame = new byte[4 * 4 * 3 / 2];
		Arrays.fill(frame, (byte) 100);
		// U bytes 16..19 are 128, so u=0 and B=Y=100; V bytes 20..23 are one per 2x2 block. Block
		// 1 has v=127: R=100+1.402*127 clamps to 255 and G=100-0.714*127 is about 9, giving
		// ff0964.
		Arrays.fill(frame, 16, 20, (byte) 128);
		frame[20] = (byte) 128;
		frame[21] = (byte) 255;
		frame[22] = 0;
		frame[23] = (byte) 200;
		int[] blocks = {0x646464, 0xff0964, 0x00bf64, 0xc83064};
		Bitmap b = YUV420.getBitmapYUV420P(frame, 4, 4);
		for (int y = 0; y < 4; y++)
			for (int x = 0; x < 4; x++)
				TestCamera.assertColor(blocks[(y / 2) * 2 + x / 2], b.getPixel(x, y));
	}
}
