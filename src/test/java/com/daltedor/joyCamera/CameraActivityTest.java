/*
 * Drives CameraActivity through Robolectric in the modes 傻瓜相机, 3D相机, 全景相机 and 眈眈相机, with camera,
 * SD card and display replaced by the TestCamera shadows. Each test mounts the card, opens the
 * activity with a workMode extra, usually shows a 640x480 surface so the preview runs, then queues
 * a synthetic JPEG as the next shot and clicks the shutter. Results are read from the album
 * folder, the overlay ImageView, toasts, dialogs and the camera's preview state. A last test
 * checks BitmapHelper rules the modes depend on.
 */
package com.daltedor.joyCamera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestCamera.class, TestCamera.Display.class})
public class CameraActivityTest {
	private File album;
	private ActivityController<CameraActivity> controller;

	@Before
	public void mountCard() {
		// mount also makes AsyncTasks run inline, so a shot is saved by the time the click and the
		// looper idle return.
		album = TestCamera.mount();
	}

	// No surface is shown here, so the camera never previews and a shutter click cannot take a
	// picture; the error test depends on this.
	private CameraActivity open(String workMode) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class)
				.putExtra("workMode", workMode);
		controller = Robolectric.buildActivity(CameraActivity.class, intent).setup();
		return controller.get();
	}

	// 640x480 is a preview size the shadow camera accepts; 800x480 is not, which
	// checkedMistakesAreReported uses to force a failure.
	private CameraActivity start(String workMode) {
		CameraActivity a = open(workMode);
		TestCamera.showSurface((SurfaceView) a.findViewById(R.id.preview_view), 640, 480);
		return a;
	}

	// Idling the main looper lets the picture callback and everything it posts finish before the
	// test asserts.
	private static void shoot(CameraActivity a, int color) {
		TestCamera.photo = TestCamera.jpeg(400, 300, color);
		a.findViewById(R.id.imageButtonPhoto).performClick();
		TestCamera.idle();
	}

	private static Bitmap shown(CameraActivity a) {
		return TestCamera.shown((ImageView) a.findViewById(R.id.imageViewShadow));
	}

	// Reads the activity's private field named camera by reflection, so renaming that field breaks
	// these tests.
	private static Camera camera(CameraActivity a) {
		return ReflectionHelpers.getField(a, "camera");
	}

	@Test
	public void plainCameraSavesEachShot() {
		CameraActivity a = start("傻瓜相机");
		shoot(a, 0xff3366cc);
		File[] saved = album.listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().matches("\\d{14}\\.JPG"));
		Bitmap photo = TestCamera.decode(saved[0]);
		assertEquals(400, photo.getWidth());
		assertEquals(300, photo.getHeight());
		// TestCamera.takePicture stops the preview, so this proves the activity restarts it after
		// the shot.
		assertTrue(shadowOf(camera(a)).isPreviewing());
	}

	@Test
	public void threeDCameraMergesLeftRedWithRightCyan() {
		CameraActivity a = start("3D相机");
		shoot(a, 0xffc83232);
		shoot(a, 0xff3264c8);
		// The left shot is c8,32,32 and the right 32,64,c8; taking red from the left and green and
		// blue from the right gives c8,64,c8.
		TestCamera.assertColor(0xffc864c8, shown(a).getPixel(200, 150));
		assertEquals(View.INVISIBLE, a.findViewById(R.id.imageButtonPhoto).getVisibility());
		Bitmap merged = shown(a);
		// A long click on the preview in this state must not swap out the merged image.
		a.findViewById(R.id.preview_view).performLongClick();
		TestCamera.idle();
		assertSame(merged, shown(a));
		shadowOf(a).clickMenuItem(R.id.menuitemSave);
		assertEquals(1, album.listFiles().length);

		shadowOf(a).clickMenuItem(R.id.menuitemreset);
		assertEquals(View.VISIBLE, a.findViewById(R.id.imageButtonPhoto).getVisibility());
		// After reset one shot alone leaves no 3D picture, so saving shows the no-picture dialog.
		shoot(a, 0xffc83232);
		shadowOf(a).clickMenuItem(R.id.menuitemSave);
		assertEquals("没有生成立体图!", TestCamera.dialogMessage());
	}

	@Test
	public void panoramaStitchesEachNextShot() {
		CameraActivity a = start("全景相机");
		shoot(a, 0xff808080);
		// A 400x200 shot after a 400x300 one must fail to stitch, with the toast shown and the
		// preview restarted.
		TestCamera.photo = TestCamera.jpeg(400, 200, 0xff808080);
		a.findViewById(R.id.imageButtonPhoto).performClick();
		TestCamera.idle();
		assertEquals("无法合成全景照片，可能是照片太大超出可用处理内存了", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(camera(a)).isPreviewing());
		shoot(a, 0xff808080);
		// 400 + 400 - 300 = 500, so each stitch overlaps the new shot by 300 columns, as
		// combinBitmapH does with its overlap argument.
		assertEquals(500, shown(a).getWidth());
		// This click with no idle, followed by shoot, must widen the panorama by only 100, not
		// 200.
		a.findViewById(R.id.imageButtonPhoto).performClick();
		shoot(a, 0xff808080);
		assertEquals(600, shown(a).getWidth());
	}

	@Test
	public void splitFaceCameraComposesAndSaves() {
		CameraActivity a = start("眈眈相机");
		shoot(a, 0xff6080a0);
		Bitmap face = shown(a);
		// A 400x300 shot becomes a 580x290 picture whose left half is recoloured, right half grey
		// and centre column 290 black; assertColor allows 12 per channel.
		assertEquals(580, face.getWidth());
		assertEquals(290, face.getHeight());
		TestCamera.assertColor(0xfff0a040, face.getPixel(100, 145));
		TestCamera.assertColor(0xff797979, face.getPixel(450, 145));
		TestCamera.assertColor(0xff000000, face.getPixel(290, 145));
		shadowOf(a).clickMenuItem(R.id.menuitemSave);
		assertEquals(1, album.listFiles().length);
		assertTrue(shadowOf(camera(a)).isPreviewing());
		shoot(a, 0xff6080a0);
		// The next shot must build a new Bitmap rather than reuse the old one.
		assertNotSame(face, shown(a));
	}

	@Test
	public void checkedMistakesAreReported() {
		// Opened without a surface, so every action below runs with no live preview.
		CameraActivity a = open("傻瓜相机");
		a.findViewById(R.id.imageButtonPhoto).performClick();
		assertEquals("相机未启动!", ShadowToast.getTextOfLatestToast());
		shadowOf(a).clickMenuItem(R.id.menuitemSave);
		assertEquals("没有生成立体图!", TestCamera.dialogMessage());
		shadowOf(a).clickMenuItem(R.id.menuitemtest);
		assertTrue(TestCamera.dialogMessage().contains("出错啦"));

		// 800x480 makes TestCamera.setParameters throw; the activity must toast, still start the
		// preview and save shots.
		TestCamera.showSurface((SurfaceView) a.findViewById(R.id.preview_view), 800, 480);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("设置预览失败"));
		assertTrue(shadowOf(camera(a)).isPreviewing());
		shoot(a, 0xff3366cc);
		assertEquals(1, album.listFiles().length);
	}

	@Test
	public void cameraOutlivesPausesAndUndecodablePhotos() {
		CameraActivity a = start("傻瓜相机");
		// One pause and resume before shooting, so the camera must survive a lifecycle round trip.
		controller.pause().resume();
		List<Runnable> background = new ArrayList<Runnable>();
		// Holds the save task instead of running it, so it can run after the activity pauses.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		shoot(a, 0xff3366cc);
		controller.pause();
		background.get(0).run();
		TestCamera.idle();
		assertEquals(1, album.listFiles().length);

		controller.resume();
		// Runs each task on a real worker thread and waits, so decoding happens off the main
		// thread as on a device.
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			Thread worker = new Thread(task);
			worker.start();
			try {
				worker.join();
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		});
		// Three bytes are no JPEG, so decoding fails and the activity must toast rather than
		// crash.
		TestCamera.photo = new byte[] {1, 2, 3};
		a.findViewById(R.id.imageButtonPhoto).performClick();
		TestCamera.idle();
		assertEquals("无法从照相机获取左眼图像!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void menuListsAndSetsPictureSizes() {
		CameraActivity a = start("傻瓜相机");
		List<Camera.Size> sizes = camera(a).getParameters().getSupportedPictureSizes();
		RoboMenu menu = new RoboMenu(a);
		a.onCreateOptionsMenu(menu);
		// Options menu item 3 holds the picture-size submenu with one entry per supported size, in
		// the camera's order.
		SubMenu sub = menu.getItem(3).getSubMenu();
		assertEquals(sizes.size(), sub.size());
		Camera.Size last = sizes.get(sizes.size() - 1);
		MenuItem item = sub.getItem(sizes.size() - 1);
		assertEquals(last.width + "X" + last.height, item.getTitle().toString());
		a.onOptionsItemSelected(item);
		assertEquals(last.width, camera(a).getParameters().getPictureSize().width);

		shadowOf(a).clickMenuItem(R.id.menuitemtest);
		// The test dialog lists each size as height x width on its own line.
		assertTrue(TestCamera.dialogMessage().contains("\n" + last.height + "x" + last.width));
	}

	@Test
	public void imageRulesTheModesRestOn() {
		Bitmap left = Bitmap.createBitmap(4, 6, Bitmap.Config.ARGB_8888);
		Bitmap right = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		// Left and right of different sizes yield null; equal sizes yield a bitmap.
		assertNull(BitmapHelper.CreateRB3dBitmap(left, right));
		assertNotNull(BitmapHelper.CreateRB3dBitmap(right, right));

		Bitmap white = Bitmap.createBitmap(10, 2, Bitmap.Config.ARGB_8888);
		white.eraseColor(0xffffffff);
		Bitmap black = Bitmap.createBitmap(10, 2, Bitmap.Config.ARGB_8888);
		black.eraseColor(0xff000000);
		// Joining two 10-wide images with overlap 4 gives 16 columns; columns 6..9 fade from white
		// to black by quarters, so column 8 is about 7f and 9 about 3f.
		Bitmap joined = BitmapHelper.combinBitmapH(white, black, 4);
		assertEquals(16, joined.getWidth());
		TestCamera.assertColor(0xffffffff, joined.getPixel(6, 0));
		TestCamera.assertColor(0xff7f7f7f, joined.getPixel(8, 0));
		TestCamera.assertColor(0xff3f3f3f, joined.getPixel(9, 1));
		TestCamera.assertColor(0xff000000, joined.getPixel(10, 0));
	}
}
