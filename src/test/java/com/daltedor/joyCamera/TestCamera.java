package com.daltedor.joyCamera;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;
import java.io.ByteArrayOutputStream;
import java.io.File;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The phone's parts for the tests: a camera whose shots are the test's JPEG and that fails as a device
 * does (no shot without a live preview, no preview size it lacks, no use after release), the SD card,
 * the display.
 */
@Implements(Camera.class)
public class TestCamera extends ShadowCamera {
	/**
	 * Static: each test sets it before shooting.
	 */
	static byte[] photo;
	@RealObject private Camera real;

	@Implementation
	protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
		// As on a device, no shot without a live preview.
		if (!isPreviewing())
			throw new RuntimeException("takePicture failed");
		// Stops the preview as a device does, so the app must restart it; only the JPEG callback
		// is called, at once on the calling thread.
		stopPreview();
		jpeg.onPictureTaken(photo, real);
	}

	@Implementation
	protected void setParameters(Camera.Parameters p) {
		// Only listed preview sizes are accepted.
		if (!p.getSupportedPreviewSizes().contains(p.getPreviewSize()))
			throw new RuntimeException("setParameters failed");
		super.setParameters(p);
	}

	@Implementation
	protected void setPreviewCallback(Camera.PreviewCallback callback) {
		// Fails when an activity keeps using a released camera.
		if (isReleased())
			throw new RuntimeException("Camera is being used after Camera.release() was called");
		super.setPreviewCallback(callback);
	}

	/** The display: a surface exists once showSurface made it, and then draws into a bitmap that the test reads. */
	@Implements(SurfaceView.class)
	public static class Display extends ShadowSurfaceView {
		/**
		 * One holder per view, so view.getHolder() can be cast to Holder.
		 */
		private final Holder holder = new Holder();

		@Implementation
		protected SurfaceHolder getHolder() {
			return holder;
		}
	}

	static class Holder extends ShadowSurfaceView.FakeSurfaceHolder {
		int width, height;
		boolean created;
		Bitmap drawn;
		final Surface surface = new Surface() {
			@Override
			public boolean isValid() {
				// Valid only after showSurface.
				return created;
			}
		};

		@Override
		public void setFixedSize(int width, int height) {
			this.width = width;
			this.height = height;
		}

		@Override
		public Surface getSurface() {
			return surface;
		}

		@Override
		public Canvas lockCanvas() {
			// No canvas before the surface exists, as on a device.
			if (!created)
				return null;
			// Each draw gets a fresh bitmap of the last fixed size; drawn holds only the latest
			// frame.
			drawn = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			return new Canvas(drawn);
		}
	}

	/** Mounts the SD card with DCIM, runs AsyncTasks at once, returns DCIM/joyCamera. */
	static File mount() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// AsyncTasks then run inline on the calling thread.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
		// Only DCIM is made, so the app must create joyCamera itself.
		dcim.mkdirs();
		return new File(dcim, "joyCamera");
	}

	static Bitmap colour(int width, int height, int color) {
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		return b;
	}

	static byte[] jpeg(int width, int height, int color) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		colour(width, height, color).compress(Bitmap.CompressFormat.JPEG, 100, out);
		return out.toByteArray();
	}

	static Bitmap decode(File f) {
		return BitmapFactory.decodeFile(f.getPath());
	}

	static Bitmap shown(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	static String dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Plays the display: the surface of the view is created, then sized. */
	static void showSurface(SurfaceView view, int width, int height) {
		Holder holder = (Holder) view.getHolder();
		// Set first so the surface is valid during the callbacks.
		holder.created = true;
		for (SurfaceHolder.Callback c : holder.getCallbacks()) {
			c.surfaceCreated(holder);
			c.surfaceChanged(holder, 0, width, height);
		}
		// Runs whatever the callbacks posted to the main looper.
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Asserts each channel of the colour is within 12 of the expected one. */
	static void assertColor(int expected, int actual) {
		// Alpha is ignored; the tolerance of 12 covers JPEG loss.
		for (int shift = 0; shift < 24; shift += 8)
			if (Math.abs((expected >> shift & 0xff) - (actual >> shift & 0xff)) > 12)
				throw new AssertionError(String.format("expected %06x, was %06x", expected & 0xffffff, actual & 0xffffff));
	}
}
