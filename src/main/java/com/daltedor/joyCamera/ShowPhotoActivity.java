package com.daltedor.joyCamera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Gallery;

/**
 * Opened by the main menu with extra "target": "PHOTO" shows the photos saved under
 * DCIM/joyCamera, "DIY" hands over to TwoFace.
 */
public class ShowPhotoActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra gives null, which does not match, so the gallery opens.
		if ("DIY".equalsIgnoreCase(getIntent().getStringExtra("target"))) {
			startActivity(new Intent(this, TwoFace.class));
			finish();
			// On this path the gallery layout is never set.
			return;
		}
		setContentView(R.layout.layout_gallery);
		Gallery gallery = (Gallery) findViewById(R.id.Gallery01);
		gallery.setAdapter(new DirImageAdapter(this));
	}
}
