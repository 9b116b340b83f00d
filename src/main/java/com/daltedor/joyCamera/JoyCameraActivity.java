/*
 * Home screen: a grid of eight image buttons, each routed by onClick to a screen. Four buttons
 * open CameraActivity with a different workMode extra, two open ShowPhotoActivity with target
 * PHOTO or DIY, one opens EffectsActivity and one shows Daltedor.aboutMe. onCreate also installs a
 * default uncaught-exception handler that sets the CrashMark preference; on the next launch a set
 * mark is cleared and a crash notice shown.
 */
package com.daltedor.joyCamera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

public class JoyCameraActivity extends Activity implements View.OnClickListener {

	 /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);               
        setContentView(R.layout.gridmenu9);
        ImageButton bt=(ImageButton)findViewById(R.id.imageButton3D);
        bt.setOnClickListener(this);
        
        bt=(ImageButton)findViewById(R.id.imageButtonEffects);
        bt.setOnClickListener(this);
        
        bt=(ImageButton)findViewById(R.id.imageButtonPView);
        bt.setOnClickListener(this);
        
        bt=(ImageButton)findViewById(R.id.imageButtonDandan);
        bt.setOnClickListener(this);
        
        bt=(ImageButton)findViewById(R.id.imageButtonCamera);
        bt.setOnClickListener(this);
        
        bt=(ImageButton)findViewById(R.id.imageButtonPhoto);
        bt.setOnClickListener(this);
        
        bt=(ImageButton)findViewById(R.id.imageButtonDIY);
        bt.setOnClickListener(this);
        
        bt=(ImageButton)findViewById(R.id.imageButtonSetup);
        bt.setOnClickListener(this);
        
    	// Records a crash for the notice below, then hands the throwable on to the earlier handler.
    	final Context appContext=getApplicationContext();
    	// Captured before replacing it, so the throwable still goes on to whatever handler was
    	// installed before; a null one is skipped.
    	final Thread.UncaughtExceptionHandler oldHandler=Thread.getDefaultUncaughtExceptionHandler();
    	Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler(){
			public void uncaughtException(Thread t, Throwable e) {
				// appContext, not the activity, is used since the handler may run on any thread
				// and outlive this activity.
				Daltedor.setPreferencesInt(appContext,"CrashMark",1);
				if(oldHandler!=null)
					oldHandler.uncaughtException(t, e);
			}});
    	// Reads the mark left by a crash in an earlier run; the handler set just above only
    	// affects later crashes.
    	int crashMark=Daltedor.getPreferencesInt(this.getApplicationContext(), "CrashMark");
    	if(crashMark>0)
    	{
    		// Cleared before showing the notice so it appears once per crash.
    		Daltedor.setPreferencesInt(this,"CrashMark",0);
    		Daltedor.showDialogText(this, getResources().getString(R.string.crashMessage));
    	}
    }
    
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButtonPhoto: {
			Intent intent = new Intent(JoyCameraActivity.this,
					ShowPhotoActivity.class);
			// The same screen serves two buttons; only the target extra, PHOTO here and DIY below,
			// tells them apart.
			intent.putExtra("target", "PHOTO");
			startActivity(intent);
		}
			break;
		case R.id.imageButtonCamera: {
			Intent intent = new Intent(JoyCameraActivity.this,
					CameraActivity.class);
			// Four buttons open CameraActivity; the workMode string is all that differs between
			// them.
			intent.putExtra("workMode", "傻瓜相机");
			startActivity(intent);
		}
			break;
		case R.id.imageButtonEffects: {
			Intent intent = new Intent(JoyCameraActivity.this,
					EffectsActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.imageButtonPView: {
			Intent intent = new Intent(JoyCameraActivity.this,
					CameraActivity.class);
			intent.putExtra("workMode", "全景相机");
			startActivity(intent);
		}
			break;
		case R.id.imageButtonDandan: {
			Intent intent = new Intent(JoyCameraActivity.this,
					CameraActivity.class);
			intent.putExtra("workMode", "眈眈相机");
			startActivity(intent);
		}
			break;
		case R.id.imageButton3D: {
			Intent intent = new Intent(JoyCameraActivity.this,
					CameraActivity.class);
			intent.putExtra("workMode", "3D相机");
			startActivity(intent);
		}
			break;
		case R.id.imageButtonDIY: {
			Intent intent = new Intent(JoyCameraActivity.this,
					ShowPhotoActivity.class);
			intent.putExtra("target", "DIY");
			startActivity(intent);
		}
			break;
		case R.id.imageButtonSetup:
			Daltedor.aboutMe(this,"");
			break;
		}
	}
}
