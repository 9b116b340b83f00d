/*
 * Shows a live camera preview plus three processed copies of each preview frame (mirror, negative
 * and sketch), and saves a full photo with the effect whose preview the user taps. surfaceCallback
 * opens the camera when the main surface appears and installs previewCallback, which converts each
 * frame and draws the three results on holder1 to holder3. A tap sets effect and calls takePhoto;
 * pictureCallback hands the JPEG to EffectsPhotoTask, which applies that effect and saves it. Its
 * result reaches activityHandler, which toasts and restarts the preview. State is static so the
 * static preview callback can reach it.
 */
package com.daltedor.joyCamera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class EffectsActivity extends Activity implements View.OnClickListener{

	/**
	 * Set in onCreate; previewHolder carries the real preview, the other three only receive drawn
	 * bitmaps.
	 */
	private static SurfaceHolder holder1,holder2, holder3, previewHolder;   
    /**
     * Opened in surfaceCreated and released by whichever of surfaceDestroyed or onStop runs first;
     * both null it, so the other finds nothing to release.
     */
    private static Camera camera = null;   
    /**
     * True while a frame is being processed; frames arriving meanwhile are dropped instead of
     * queued.
     */
    private static final AtomicBoolean processing = new AtomicBoolean(false); 
    /**
     * 0 until a preview is tapped, then 1 mirror, 2 negative, 3 sketch; read on the save task's
     * thread.
     */
    private static int effect=0;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.effectslaout);
		
		initDisplay();
		
        SurfaceView previewNormal = (SurfaceView)findViewById(R.id.previewnormal);  
        previewHolder = previewNormal.getHolder();  
        previewHolder.addCallback(surfaceCallback);  
        // Push-buffer type lets the camera feed this surface directly.
        previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);  

        SurfaceView preview1 = (SurfaceView)findViewById(R.id.preview1);  
        preview1.setOnClickListener(this);
        holder1 = preview1.getHolder();  
        
        SurfaceView preview2 = (SurfaceView)findViewById(R.id.preview2);  
        preview2.setOnClickListener(this);
        holder2 = preview2.getHolder();  
        
        SurfaceView preview3 = (SurfaceView)findViewById(R.id.preview3);  
        preview3.setOnClickListener(this);
        holder3 = preview3.getHolder();    
        Daltedor.showDialogText(this, getResources().getString(R.string.effectsWarning));             
	}

	@Override  
    protected void onStop() {  
        super.onStop();  
        if (camera != null) {  
        	camera.setPreviewCallback(null);  
            camera.stopPreview();  
            camera.release();  
            camera = null;  
        }
    }  
	
    // 得到预览帧进行处理
	private static Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {  
        
        public void onPreviewFrame(byte[] data, Camera cam) {  
            if (data == null)
           	    return;
            // Size is read on each frame so the conversion matches the current preview size.
            Camera.Size size = cam.getParameters().getPreviewSize();
            if (size == null) 
                return;             
            // 同一时刻只处理一帧
            if (processing.compareAndSet(false, true)) {              
                int width = size.width;  
                int height = size.height;
                // The same converted bitmap feeds all three effects, drawn in fixed order to the
                // three surfaces.
                Bitmap bitmap=YUV420.getBitmapYUV420P(data, width, height);                
                showBitmapOnSurface(holder1, BitmapHelper.getMirror(bitmap),"镜像");
                showBitmapOnSurface(holder2, BitmapHelper.getNegative(bitmap),"反转片");
                showBitmapOnSurface(holder3, BitmapHelper.getNotionBitmap(bitmap,100,false),"素描");
                processing.set(false);  
            }  
        }
    };
    
	Camera.PictureCallback pictureCallback = new Camera.PictureCallback()  
    {  
        public void onPictureTaken(byte[] data, Camera camera) 
        {      
        	 // A new task per shot, since an AsyncTask instance can run only once.
        	 EffectsPhotoTask photoTask= new EffectsPhotoTask();                     
        	 photoTask.execute(data);            
        }  
    };  
       
    // 把bitmap画在预览窗口
    private static void showBitmapOnSurface(SurfaceHolder holder,Bitmap bitmap,String title)
    {
        int width = bitmap.getWidth();
        int height=bitmap.getHeight();       	       
        // Title text is a tenth of the bitmap height, e.g. 48 px for a 480-high frame, and its
        // baseline sits at that height so it fits in the top-left corner.
        int th=height/10;
        // Fixing the buffer to the bitmap size lets the surface scale it to the view, so
        // drawBitmap at 0,0 fills it.
        holder.setFixedSize(width, height);
        Canvas canvas = holder.lockCanvas();
        // No canvas until the surface exists, so early frames are skipped.
        if (canvas == null)
            return;
      	canvas.drawBitmap(bitmap,0,0, null);
      	Paint paint = new Paint();
  	    paint.setColor(Color.CYAN);
  	    paint.setTextSize(th);
  	    canvas.drawText(title,0, th, paint); 
      	holder.unlockCanvasAndPost(canvas);
    }

    
	private void takePhoto() {  
        if (camera == null) {  
            Toast.makeText(this, "相机未启动!", Toast.LENGTH_LONG).show();  
            return;  
        }
        // takePicture needs a live preview; the shot stops it until the save task finishes and the
        // handler restarts it.
        camera.startPreview();        
        // Shutter and raw callbacks are null; only the JPEG callback is used.
        camera.takePicture(null, null, pictureCallback);  
    }
	
	
	public void onClick(View v) {
		switch(v.getId())
		{
			case R.id.preview1:
				effect=1;
				break;
			case R.id.preview2:
				effect=2;
				break;
			case R.id.preview3:
				effect=3;
				break;
		}				
		// Any of the three previews takes a photo, after effect is set for the one tapped.
		takePhoto();
	}

	////////////////////////////////////////////////////////////////////////////////////////
    // surfaceCallback  
    ////////////////////////////////////////////////////////////////////////////////////////
    SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {  
  
        public void surfaceCreated(SurfaceHolder holder) {  
            try {  
                // Opens the first back-facing camera; if open itself fails, the exception is only
                // toasted and camera stays null, so takePhoto and the menu skip it.
                camera = Camera.open();                 
                camera.setPreviewDisplay(holder);  
                camera.setPreviewCallback(previewCallback);  
                camera.startPreview();  
  
            } catch (Exception e) {  
                Toast.makeText(getApplicationContext(), "无法打开相机!",Toast.LENGTH_LONG).show();              
            }  
        }  
  
        public void surfaceDestroyed(SurfaceHolder holder) {  
            if (camera != null) {  
                // The callback is detached before release so no frame arrives on a released
                // camera.
                camera.setPreviewCallback(null);  
                camera.release();  
                camera = null;  
            }  
        }  
  
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) { 
            if (camera != null) {  
                try {  
                    Camera.Parameters parameters = camera.getParameters();
                    // JPEG output is what EffectsPhotoTask decodes in doInBackground.
                    parameters.setPictureFormat(PixelFormat.JPEG);                   
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO); 
                    camera.setParameters(parameters);       
                    camera.startPreview();   
                } catch (Exception ex) {  
                    Toast.makeText(getApplicationContext(), "设置预览失败：" + ex.toString(),  
                        Toast.LENGTH_LONG).show();  
                } 
            }
        }  
    };
    
    
    ////////////////////////////////////////////////////////////////////////////////////////    
    // createOptionsMenu  
    ////////////////////////////////////////////////////////////////////////////////////////
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
    	super.onCreateOptionsMenu(menu);        
		MenuInflater inflater = this.getMenuInflater();
		inflater.inflate(R.menu.effectsmenu, menu);
	    
	    SubMenu sub=menu.addSubMenu("照片分辨率");
	    try
	    {
		    // Sizes are listed only if the camera is already open when the menu is first built;
		    // otherwise the submenu stays empty.
		    if( camera!= null)
		    {		           
		        Camera.Parameters p=camera.getParameters();        
		        List<Camera.Size> sList = p.getSupportedPictureSizes();
	            for (Camera.Size size : sList) {
	            	// Each entry uses the item id menuItemSize and a title like 1600X1200, which
	            	// onOptionsItemSelected parses back.
	            	sub.add(0, R.id.menuItemSize, 0, size.width+"X"+size.height);
	            	
	            }
		     }		    
	    }
	    catch(Exception e)
	    {		    	
	    }
		return true;
	  }
	  /* Handles item selections */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
			case R.id.menuItemSize: {
				if (camera != null) {
					camera.stopPreview();
					String title = item.getTitle().toString();
					// Splitting 1600X1200 on X gives 1600 and 1200 as width and height.
					String[] size = title.split("X");
					int width = Integer.parseInt(size[0]);
					int height = Integer.parseInt(size[1]);
					Camera.Parameters p = camera.getParameters();
					p.setPictureSize(width, height);
					camera.setParameters(p);

					Daltedor.showDialogText(this, "照片分辨率已经设置为:" + title);
					camera.startPreview();
				}
			}
			break;
			case R.id.menuitemtest:
				Daltedor.aboutMe(this,"");
				break;
			case R.id.menuitemad:
				// Lists current size, supported picture sizes and preview sizes, each printed
				// height first.
				String strVal = "相机当前的分辨率为:\n";
				try {
					// A camera that is not open is reported by the catch below.
					Camera.Parameters p = camera.getParameters();
					Camera.Size size = p.getPictureSize();
					strVal += "\n" + size.height + ":" + size.width;
					List<Camera.Size> sList = p.getSupportedPictureSizes();
					strVal += "\n您相机支持的分辨率为:";
					for (Camera.Size s : sList) {
						strVal += "\n" + s.height + "x" + s.width;
					}
					sList = p.getSupportedPreviewSizes();
					strVal += "\n预览分辨率为:";
					for (Camera.Size s : sList) {
						strVal += "\n" + s.height + "x" + s.width;
					}

				} catch (Exception e) {
					strVal += "\n出错啦:" + e.toString();
				}
				Daltedor.showDialogText(this, strVal);
				break;
		}
		return true;
	}

	private void initDisplay()	
	{		
		Display display=getWindowManager().getDefaultDisplay();
        // Each of the four cells gets half the screen width and half of the height less 80 px,
        // e.g. a 480x800 screen gives 240x360.
        int previewWidth=display.getWidth()>>1;        
        int previewHeight=(display.getHeight()-80)>>1;
                
        LinearLayout ll = (LinearLayout)findViewById(R.id.LinearLayout11);
		ViewGroup.LayoutParams params=ll.getLayoutParams();		
		params.height = previewHeight;
		params.width= previewWidth;
		ll.setLayoutParams(params);
		
		ll = (LinearLayout)findViewById(R.id.LinearLayout12);		
		// All four layouts share one params object, so they end up the same size.
		ll.setLayoutParams(params);
		
		ll = (LinearLayout)findViewById(R.id.LinearLayout21);
		ll.setLayoutParams(params);		
		
		ll = (LinearLayout)findViewById(R.id.LinearLayout22);
		ll.setLayoutParams(params);	
	}
    
    
  //实地拍照
	class EffectsPhotoTask extends CameraPhotoTask {
		@Override
		protected String doInBackground(byte[]... params) {

			// Decodes the full-size JPEG, unlike the preview path that works on converted frames.
			Bitmap bitmap = BitmapFactory.decodeByteArray(params[0], 0,
					params[0].length);
			try {
				// effect 0 matches no case and the photo is saved unchanged; if an effect throws,
				// the caught exception leaves the decoded original to be saved.
				switch (effect) {
				case 1:
					bitmap = BitmapHelper.getMirror(bitmap);
					break;
				case 2:
					bitmap = BitmapHelper.getNegative(bitmap);
					break;
				case 3:
					bitmap = BitmapHelper.getNotionBitmap(bitmap, 100, false);
					break;
				}

			} catch (Exception e) {
			}

			String filename = "DCIM/joyCamera/" + getTimeString() + ".JPG";
			String retMessage;
			if (saveBitmapToSDJpg(filename, bitmap)) {
				retMessage = "文件已经保存至存储卡DCIM\\joyCamera文件夹下!";
			} else {
				retMessage = "无法保存文件,请确信存储卡正常，并且没有共享，有空闲空间";
			}

			return retMessage;
		}
				
		@Override
		protected void onPostExecute(String msgString) {					
			// onPostExecute runs on the UI thread; the result is passed on as message 1 for
			// activityHandler.
			Message msg = new Message();
			msg.what = 1;
			msg.obj = msgString;
			activityHandler.sendMessage(msg);
		}
	}

	Handler activityHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				Toast.makeText(EffectsActivity.this, msg.obj.toString(),
						Toast.LENGTH_LONG).show();
				// camera is null if the activity stopped while the save ran, so there is nothing
				// to restart then.
				if(camera!=null)
				   camera.startPreview();
				break;
			}
		}
	};
		
}
