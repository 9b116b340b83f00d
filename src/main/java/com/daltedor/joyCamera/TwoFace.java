/*
 * Lets the user pick and crop a square picture, then builds a 580x290 image with a fixed drawable
 * on the left half and the pick, scaled and processed by BitmapHelper, on the right, darkening a
 * band on each side of the seam. The one button switches between picking and saving: its tag holds
 * its current label, onClick compares it to the pick label, and onActivityResult switches it to
 * the save label once targetBitmap exists. tempFile links selectface, which asks the picker to
 * write there, with onActivityResult, which reads it.
 */
package com.daltedor.joyCamera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;

public class TwoFace extends Activity {
	/**
	 * Request code that onActivityResult matches to recognise the picker's result.
	 */
	private static int SELECT_PICTURE = 0;
	private File tempFile;
	private Bitmap targetBitmap = null;
	ImageView face;
	Button button;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.twoface);
		face = (ImageView) findViewById(R.id.imageViewFace);
		tempFile = new File("/sdcard/a.jpg");
		button=(Button)this.findViewById(R.id.buttonDandan);
		button.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				// The tag, not the visible text, selects the action, so it must be non-null and
				// kept in step with setText.
				String txt = v.getTag().toString();
				if(txt.equalsIgnoreCase(getResources().getString(R.string.getDandanPhoto))){
					selectface();
				}
				else{
					txt = getResources().getString(R.string.getDandanPhoto);
					String fileName = BitmapHelper.saveJpgFile(targetBitmap);
					// Treats a name longer than one character as a saved file; otherwise the
					// button stays in save mode and a later tap retries the save.
					if(fileName.length() > 1){
						button.setText(txt);
						button.setTag(txt);
						Toast.makeText(getApplicationContext(), "您的\u7708\u7708图像已经保存:"+fileName, Toast.LENGTH_LONG).show();
					}
				}
			}});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed picks leave the current image and button
		// state unchanged.
		if (resultCode != RESULT_OK)
			return;
		if (requestCode == SELECT_PICTURE) {
			// The chooser wrote the cropped picture to tempFile through the "output" extra, so it
			// is read back from that path; a picker that wrote nothing there leaves the state as is.
			Bitmap srcFace = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
			if (srcFace == null) {
				Toast.makeText(getApplicationContext(), "无法读取您选择的图像!", Toast.LENGTH_LONG).show();
				return;
			}
			Bitmap leftFace = BitmapFactory.decodeResource(getResources(), R.drawable.dandan_fang);
			Bitmap rightFace = BitmapHelper.getBWBitmap(BitmapHelper.scaleBitmap(srcFace, 290, 290), 50, 150);
			// Two 290-pixel squares side by side.
			targetBitmap = Bitmap.createBitmap(580, 290, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(targetBitmap);
			canvas.drawBitmap(leftFace, null, new Rect(0, 0, 290, 290), null);
			canvas.drawBitmap(rightFace, 290, 0, null);
			// Fades toward black at the seam, with rate = i/30: at i=0 column 290 turns black; at
			// i=15 columns 305 and 275 keep half their brightness; at i=29 columns 319 and 261
			// keep 29/30.
			for (int y = 0; y < 290; y++) {
				for (int i = 0; i < 30; i++) {
					int xPos = i + 290;
					int colorOld = targetBitmap.getPixel(xPos, y);
					float rate = (i*1.0f)/30.0f;
					int colorNew = Color
							.rgb((int) (Color.red(colorOld) * rate), (int) (Color.green(colorOld) * rate),
							(int) (Color.blue(colorOld) * rate));
					targetBitmap.setPixel(xPos, y, colorNew);
				
					xPos =  290-i;
					colorOld = targetBitmap.getPixel(xPos, y);
					colorNew = Color
							.rgb((int) (Color.red(colorOld) * rate), (int) (Color.green(colorOld) * rate),
							(int) (Color.blue(colorOld) * rate));
					targetBitmap.setPixel(xPos, y, colorNew);				
				}
			}
			face.setImageBitmap(targetBitmap);
			leftFace.recycle();
			rightFace.recycle();	
			String txt = getResources().getString(R.string.saveDandanPhoto);
			button.setText(txt);
			button.setTag(txt);
		}
	}
	// 选择头像
	private void selectface() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// The cropped result comes back through this file, not through the returned Intent.
		intent.putExtra("output", Uri.fromFile(tempFile));
		intent.putExtra("outputFormat", "JPEG");
		startActivityForResult(Intent.createChooser(intent, "选择您的\u7708\u7708靓照"), SELECT_PICTURE);
	}
}
