/*
 * Checks the main menu activity: the launcher intent resolves to it, each image button starts the
 * expected activity with the expected extra, the setup button opens the about dialog, and a crash
 * notice appears only on the first start after an uncaught exception.
 */
package com.daltedor.joyCamera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class JoyCameraActivityTest {

	@Test
	public void launcherStartsMainMenu() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.daltedor.joyCamera");
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launcher, 0);
		// Exactly one launcher activity in the package.
		assertEquals(1, found.size());
		Class<? extends Activity> start = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
		assertEquals(JoyCameraActivity.class, start);
		Activity menu = Robolectric.buildActivity(start, launcher).setup().get();

		// Each row is button id, class to start, extra key and extra value; a null key skips the
		// extra check.
		Object[][] buttons = {
				{R.id.imageButtonCamera, CameraActivity.class, "workMode", "傻瓜相机"},
				{R.id.imageButton3D, CameraActivity.class, "workMode", "3D相机"},
				{R.id.imageButtonPView, CameraActivity.class, "workMode", "全景相机"},
				{R.id.imageButtonDandan, CameraActivity.class, "workMode", "眈眈相机"},
				{R.id.imageButtonEffects, EffectsActivity.class, null, null},
				{R.id.imageButtonPhoto, ShowPhotoActivity.class, "target", "PHOTO"},
				{R.id.imageButtonDIY, ShowPhotoActivity.class, "target", "DIY"}};
		for (Object[] b : buttons) {
			assertTrue(menu.findViewById((Integer) b[0]).performClick());
			// getNextStartedActivity consumes the intent, so each click is matched with its own
			// row.
			Intent next = shadowOf(menu).getNextStartedActivity();
			assertEquals(((Class<?>) b[1]).getName(), next.getComponent().getClassName());
			if (b[2] != null)
				assertEquals(b[3], next.getStringExtra((String) b[2]));
		}
		menu.findViewById(R.id.imageButtonSetup).performClick();
		assertTrue(TestCamera.dialogMessage().startsWith("3D相机"));
	}

	@Test
	public void crashNoticeShowsOnceAfterACrash() {
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		final Throwable[] handedOn = new Throwable[1];
		// A recording handler is installed before the activity starts, so if the app's handler
		// wraps the default it forwards here.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn[0] = e);
		try {
			Robolectric.setupActivity(JoyCameraActivity.class);
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
			RuntimeException crash = new RuntimeException("crash");
			// Calls whichever handler is now the default; it must pass the same throwable on.
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
			assertSame(crash, handedOn[0]);

			// The start after the crash shows the crash message; after the dialog record is reset
			// a third start shows nothing, so the notice appears once.
			Robolectric.setupActivity(JoyCameraActivity.class);
			Resources res = RuntimeEnvironment.getApplication().getResources();
			assertEquals(res.getString(R.string.crashMessage), TestCamera.dialogMessage());
			ShadowAlertDialog.reset();
			Robolectric.setupActivity(JoyCameraActivity.class);
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
		} finally {
			// Puts the original handler back so the crash handling does not leak into other tests.
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}
}
