/*
 * Tests the photo gallery and the DIY split-face flow reached through ShowPhotoActivity. The
 * gallery test writes two JPEGs and a text file into DCIM/joyCamera and expects only the JPEGs,
 * with their names and images, then an empty list and a toast once the card is unmounted. The DIY
 * test follows the menu button to TwoFace and plays the pick-and-crop result back three ways:
 * cancelled, file missing, then a real image that is composed and saved.
 */
package com.daltedor.joyCamera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShowPhotoActivityTest {

	private static Gallery openGallery() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowPhotoActivity.class)
				.putExtra("target", "PHOTO");
		return (Gallery) Robolectric.buildActivity(ShowPhotoActivity.class, intent).setup().get()
				.findViewById(R.id.Gallery01);
	}

	@Test
	public void photoGalleryListsTheSavedJpgs() throws Exception {
		File album = TestCamera.mount();
		// mount returns the album folder without creating it.
		album.mkdir();
		String[] names = {"20120705101010.JPG", "20120705211011.JPG"};
		for (String name : names)
			Files.write(new File(album, name).toPath(), TestCamera.jpeg(40, 30, 0xff3366cc));
		// A file that is not a JPG must stay out of the count.
		Files.write(new File(album, "notes.txt").toPath(), new byte[] {1});

		Gallery gallery = openGallery();
		Adapter adapter = gallery.getAdapter();
		assertEquals(2, adapter.getCount());
		HashSet<String> listed = new HashSet<String>();
		// Names are collected into a set, so any listing order passes.
		for (int i = 0; i < 2; i++) {
			View row = adapter.getView(i, null, gallery);
			listed.add(((TextView) row.findViewById(R.id.textView1)).getText().toString());
			assertEquals(40, TestCamera.shown((ImageView) row.findViewById(R.id.imageView1)).getWidth());
		}
		assertEquals(new HashSet<String>(Arrays.asList(names)), listed);

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		assertEquals(0, openGallery().getAdapter().getCount());
		assertEquals("无法浏览照片,请确信存储卡正常，并且没有共享！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void diyMakesAndSavesASplitFacePicture() throws Exception {
		File album = TestCamera.mount();
		JoyCameraActivity menu = Robolectric.setupActivity(JoyCameraActivity.class);
		menu.findViewById(R.id.imageButtonDIY).performClick();
		ShowPhotoActivity show = Robolectric.buildActivity(ShowPhotoActivity.class,
				shadowOf(menu).getNextStartedActivity()).setup().get();
		// With target DIY the activity starts TwoFace and finishes itself.
		assertTrue(show.isFinishing());
		TwoFace diy = Robolectric.buildActivity(TwoFace.class, shadowOf(show).getNextStartedActivity()).setup().get();
		Button button = (Button) diy.findViewById(R.id.buttonDandan);
		ImageView face = (ImageView) diy.findViewById(R.id.imageViewFace);
		String get = diy.getString(R.string.getDandanPhoto);

		button.performClick();
		// The button starts a chooser whose EXTRA_INTENT is the pick intent; it asks for a crop
		// written to the output Uri, a file this test writes itself.
		Intent chooser = shadowOf(diy).getNextStartedActivityForResult().intent;
		Intent pick = (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("true", pick.getStringExtra("crop"));
		File picked = new File(((Uri) pick.getParcelableExtra("output")).getPath());
		// The output file's folder may not exist yet.
		picked.getParentFile().mkdirs();
		try {
			Drawable placeholder = face.getDrawable();
			// A cancelled result leaves the placeholder drawable and the button label unchanged.
			shadowOf(diy).receiveResult(chooser, Activity.RESULT_CANCELED, null);
			assertSame(placeholder, face.getDrawable());
			assertEquals(get, button.getText().toString());
			// RESULT_OK with no file at the output path keeps the placeholder and shows a toast.
			picked.delete();
			shadowOf(diy).receiveResult(chooser, Activity.RESULT_OK, new Intent());
			assertSame(placeholder, face.getDrawable());
			assertEquals("无法读取您选择的图像!", ShadowToast.getTextOfLatestToast());

			// A 100x100 pick yields the same 580x290 split-face picture as the camera mode, and
			// the button switches to its save label.
			Files.write(picked.toPath(), TestCamera.jpeg(100, 100, 0xff6080a0));
			shadowOf(diy).receiveResult(chooser, Activity.RESULT_OK, new Intent());
			Bitmap made = TestCamera.shown(face);
			assertEquals(580, made.getWidth());
			assertEquals(290, made.getHeight());
			TestCamera.assertColor(0xf0a040, made.getPixel(100, 145));
			TestCamera.assertColor(0x797979, made.getPixel(450, 145));
			assertEquals(diy.getString(R.string.saveDandanPhoto), button.getText().toString());

			// The second click saves one file to the album and puts the get label back.
			button.performClick();
			assertEquals(1, album.listFiles().length);
			assertEquals(get, button.getText().toString());
		} finally {
			// Removes the picked file even when an assertion fails, since it sits outside the
			// album.
			picked.delete();
		}
	}
}
