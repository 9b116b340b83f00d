/*
 * Runs a camera screen whose behavior depends on the workMode string passed in the starting
 * intent: it saves single shots, pairs two shots into a 3D image, joins shots into a panorama, or
 * merges half of one shot with a bundled picture. The surface callback opens the camera when the
 * preview surface appears and releases it when the surface goes. The shutter button or a long
 * press calls takePhoto, whose picture callback hands the JPEG bytes to getPictureTask. That task
 * decodes them off the UI thread into leftBitmap, or into rightBitmap once a left image exists,
 * and posts a numbered message to activityHandler, which builds results on the main thread.
 * leftBitmap, rightBitmap and targetBitmap carry the state between these steps, and resetWorkMode
 * clears them to start over.
 */
package com.daltedor.joyCamera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;

public class CameraActivity extends Activity {
	/**
	 * Whether this is null decides if the next decoded shot becomes the left image or the right
	 * one; the 3D branch of handler case 2, cases 3 and 4, and the reset clear it so the cycle
	 * starts again.
	 */
	private Bitmap leftBitmap;
	private Bitmap rightBitmap;
	/**
	 * Holds the finished result: the 3D pair, the joined panorama or the 眈眈 composite. The save
	 * menu item writes it, and in panorama mode a non-null value makes the next shutter press
	 * start a new extension instead of shooting.
	 */
	private Bitmap targetBitmap;
	private Camera camera; 
	private SurfaceView surfaceView; 
	private SurfaceHolder surfaceHolder;
	private ImageView redImage,blueImage;
	private ImageView shadowImage;
	private ImageButton btPhoto;
	private TextView txtMsg;
	private String  workMode;
	/**
	 * Passed to BitmapHelper.getNotionBitmap for every outline overlay built here.
	 */
	private int threshold=60;
	private int screenWidth;
	private int screenHeight;
	/**
	 * Width in pixels of the strip at the right edge of the left image used as the panorama
	 * overlay, and the overlap passed to combinBitmapH; a photo narrower than this makes
	 * Bitmap.createBitmap throw.
	 */
	final static int MATCHSIZE=300;

	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cameralayout);
		// The extras and this string must be present; every later branch compares workMode with
		// equalsIgnoreCase, so a value matching none of the four strings leaves the message text
		// untouched and falls into the panorama paths of the handler.
		workMode=getIntent().getExtras().getString("workMode");
		leftBitmap=null;
		rightBitmap=null;
		targetBitmap=null;
		// Screen size is read once here and used only by initDandan to scale the template.
		Display disp=getWindowManager().getDefaultDisplay();
		screenWidth=disp.getWidth();
		screenHeight=disp.getHeight();
		
		redImage=(ImageView)findViewById(R.id.imageViewRed);
		blueImage=(ImageView)findViewById(R.id.imageViewBlue);

		btPhoto = (ImageButton)findViewById(R.id.imageButtonPhoto);
		btPhoto.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
			takePhoto();	
			}});
		shadowImage=(ImageView) findViewById(R.id.imageViewShadow);
		txtMsg=(TextView)findViewById(R.id.textViewMsg);
		if(workMode.equalsIgnoreCase("傻瓜相机"))
			txtMsg.setText(R.string.cameraShortMessage);
		else if(workMode.equalsIgnoreCase("3D相机"))
			txtMsg.setText(R.string.threeDShorMessage);
		else if(workMode.equalsIgnoreCase("全景相机"))
			txtMsg.setText(R.string.pViewShortMessage);
		else if(workMode.equalsIgnoreCase("眈眈相机")){
			// This mode has no left/right pair, so the eye indicators and the ad area are hidden
			// and the template is laid over the preview as a framing guide.
			redImage.setVisibility(View.INVISIBLE);
			blueImage.setVisibility(View.INVISIBLE);
			LinearLayout adLayout=(LinearLayout)findViewById(R.id.AdLinearLayout);
			adLayout.setVisibility(View.INVISIBLE);
			txtMsg.setText(R.string.dandanShortMessage);
			initDandan();
		}
			
		surfaceView = (SurfaceView)findViewById(R.id.preview_view);
		surfaceHolder = surfaceView.getHolder();
		/**
		 * 在这儿给预览界面添加了一个回调,在预览界面的创建，改变和销毁时都会调用回调。
		 * 这里最重要的就是在surface创建时创建相机实例和在销毁时释放资源。
		 */
		surfaceHolder.addCallback(surfaceCallback);
		//作用是是一个标志，表示该SurfaceView不维护自己的缓冲区，而等待屏幕的渲染引擎将内容推送到用户面前。
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceView.setOnLongClickListener(new OnLongClickListener(){
			@Override
			public boolean onLongClick(View arg0) {
				// A hidden button (a finished 3D image) blocks the long-press too.
				if(btPhoto.getVisibility()==View.VISIBLE)
					takePhoto();
				return false;
			}});
			
	}
	//点击拍照按钮
	private void takePhoto(){
		// With no open camera only a toast is shown; in panorama mode a finished panorama is first
		// turned into the left image by lastToLeft, and the user must press again to shoot the
		// next part.
		if(camera==null)
			Toast.makeText(this, "相机未启动!", Toast.LENGTH_LONG).show();
		else if(targetBitmap!=null && workMode.equalsIgnoreCase("全景相机")){
				//清除上次的照片
				lastToLeft();
		}else{
				// takePicture needs a live preview, so it is started first; the shot stops it, and
				// each handler branch restarts it when a further shot is expected.
				camera.startPreview();
				camera.takePicture(null,null,pictureCallback);
			}
	}		
		/*
		 * 用户点击拍摄时，会调用camera的takePicture函数来进行拍摄，PictureCallback就是用来处理拍摄后的图像数据。
		 * 在PictureCallback中，data就是原始的照片数据，在这个方法可以对data进行保存或其他操作。*/
	Camera.PictureCallback pictureCallback=new Camera.PictureCallback() {
		
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
				// Decoding runs off the UI thread. The task then posts to activityHandler, which
				// touches views and the camera on the main thread.
				camera.stopPreview();
				new getPictureTask().execute(data);
		}
	};
	/**
	 * Returns local time as fourteen digits, year first down to seconds, so the stamps sort in
	 * time order.
	 */
	public String getTimeString(){
		SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMddHHmmss");
		Date now=new Date(System.currentTimeMillis());
		return sdf.format(now);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
			this.getMenuInflater().inflate(R.menu.cameramenu, menu);
			// Sizes are listed only if the camera is already open when the menu is built; every
			// item shares the id menuItemSize and carries its size only in the title, as width, a
			// capital X, then height.
			SubMenu sub=menu.addSubMenu("照片分辨率");
			try {				
				if(camera!=null){
					Camera.Parameters p=camera.getParameters();
					List<Camera.Size> sList = p.getSupportedPictureSizes();
					for(Camera.Size s:sList){
						sub.add(0, R.id.menuItemSize, 0,s.width+"X"+s.height);
					}
				}
			} catch (Exception e) {
			}
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	super.onOptionsItemSelected(item);
	switch(item.getItemId()){
	case R.id.menuItemSize:
		if(camera!=null){
			camera.stopPreview();
			// The title is parsed back into numbers: "1600X1200" splits into width 1600 and height
			// 1200. The preview is stopped around setParameters and restarted after it.
			String title=item.getTitle().toString();
			String size[]=title.split("X");
			int width=Integer.parseInt(size[0]);
			int height=Integer.parseInt(size[1]);
			Camera.Parameters p=camera.getParameters();
			p.setPictureSize(width, height);
			camera.setParameters(p);
			Daltedor.showDialogText(this, "照片分辨率已经设置为:"+title);
			camera.startPreview();
			}
		break;
	case R.id.menuitemtest:
		String strVal="相机当前的分辨率为:\n";
		try{					
			// A camera that is not open is reported by the catch below.
			Camera.Parameters p=camera.getParameters();
			Camera.Size size=p.getPictureSize();
			// Sizes here are printed height first, so a 1600 by 1200 picture appears as 1200:1600.
			strVal=strVal+"\n"+size.height+":"+size.width;
			List<Camera.Size> sList = p.getSupportedPictureSizes();
			strVal=strVal+"\n您相机支持的分辨率为:";
			for(Camera.Size s:sList){
				strVal=strVal+"\n"+s.height+"x"+s.width;
			}
			sList = p.getSupportedPreviewSizes();
			strVal=strVal+"\n预览分辨率为:";
			for(Camera.Size s:sList){
					strVal=strVal+"\n"+s.height+"x"+s.width;
				}
		}catch(Exception e){
			strVal=strVal+"\n出错啦:"+e.toString();
		}
		Daltedor.showDialogText(this, strVal);
		break;
	case R.id.menuitemreset:
		resetWorkMode();
		break;
	case R.id.menuitemSave:
		//保存一个静态立体
		if(targetBitmap==null)
			Daltedor.showDialogText(this, "没有生成立体图!");
		else{
			saveJpgFile(targetBitmap);
		}
		break;
	}
	return true;
	}
	// 预览回调
	SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
		// Clearing the field after release lets takePhoto, the menu and the handler see the camera
		// as gone.
		public void surfaceDestroyed(SurfaceHolder holder) {
			if (camera != null) {
				camera.stopPreview();
				camera.release();
				camera = null;
			}
		}
		public void surfaceCreated(SurfaceHolder holder) {
			// 获得CAMERA对象  
			try {
				// If open or setPreviewDisplay throws, the error text replaces the hint in txtMsg,
				// and takePhoto's null check covers a camera that never opened.
				camera =Camera.open();
				// 将预览SURFACE与CAMERA关联
				camera.setPreviewDisplay(holder);
			} catch (Exception e) {   
				txtMsg.setText("无法打开相机,错误信息为:"+e.toString());
			}
		}
		/*
		 * 当surface尺寸发生改变的时候就会调用到这个函数，
		 * 这里一般都是在surfaceCreated（）创建之后再调用，
		 * 所以也可以在surface创建时进行相机的初始化
		 */
			@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {
				if(camera != null) {  
					try{  
						Camera.Parameters parameters = camera.getParameters(); 
						// The preview is set to the surface size. Devices that reject unsupported
						// sizes throw from setParameters, which the catch reports before it starts the
						// preview at the camera's own size.
						parameters.setPreviewSize(width,height); 
						// JPEG output is what getPictureTask decodes with BitmapFactory.
						parameters.setPictureFormat(PixelFormat.JPEG);
						parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
						camera.setParameters(parameters);
						camera.startPreview();
					}catch(Exception e){  
						Toast.makeText(getApplicationContext(), "设置预览失败："+e.toString(), Toast.LENGTH_LONG).show();
						camera.startPreview();
					}
				}
			}
		};
		//在显示主窗体后，拍照前接受左右眼的IMAGE地图
		Handler activityHandler=new  Handler(){
			// Runs on the main thread, where the Handler was created with the activity; the number
			// from getPictureTask picks the step: 1 left image ready in 3D or panorama mode, 2
			// right image ready, 3 single shot to save, 4 shot for the 眈眈 composite.
			public void handleMessage(Message m){
				switch(m.what){
				case 1:	//收到左眼BITMAP
					redImage.setImageResource(R.drawable.eye_red);
					if(workMode.equalsIgnoreCase("3D相机")){
						txtMsg.setText("请稍候，正在创建左眼轮廓图");
						// The outline of the whole left image is shown over the preview so the
						// second shot can be lined up with it.
						Bitmap notionBitmap=BitmapHelper.getNotionBitmap(leftBitmap, threshold,true);
						showImage(notionBitmap, shadowImage);
					}else{
						txtMsg.setText("请稍候，正在创建全景轮廓参考图");
						int h=leftBitmap.getHeight();
						int w=leftBitmap.getWidth();
						// Only the right edge is outlined: for a 2048-wide photo the strip covers
						// x from 1748 to 2047 at full height, the part the next panorama shot must
						// overlap; FIT_START pins it to the left of the view.
						Bitmap tmpBitmap=Bitmap.createBitmap(leftBitmap,w-MATCHSIZE,0,MATCHSIZE,h);
						shadowImage.setScaleType(ScaleType.FIT_START);
						shadowImage.setImageBitmap(BitmapHelper.getNotionBitmap(tmpBitmap,threshold,true));
						tmpBitmap.recycle();
					}
					// The camera is null when the screen was left while the photo was decoding.
					if(camera!=null)
						camera.startPreview();
					break;
				case 2:// 收到右眼BITMAP
					if(camera!=null)
						camera.stopPreview();
					blueImage.setImageResource(R.drawable.eye_blue);
					if(workMode.equalsIgnoreCase("3D相机")){
						txtMsg.setText("请稍候，正在创建3D图像");
						try{
							// Both inputs are recycled and the shutter hidden whether or not this
							// succeeds, and the preview stays stopped, so a new pair starts only
							// after the reset menu item.
							targetBitmap=BitmapHelper.CreateRB3dBitmap(leftBitmap,rightBitmap);
							shadowImage.setScaleType(ScaleType.FIT_XY);
							shadowImage.setImageBitmap(targetBitmap);
						}
						catch(Exception e){
							Toast.makeText(getApplicationContext(), "无法生成3D图，可能是图像太大，或者，可用内存太小", Toast.LENGTH_LONG).show();
						}
						leftBitmap.recycle();
						leftBitmap=null;
						rightBitmap.recycle();
						rightBitmap=null;
						txtMsg.setText("");
						btPhoto.setVisibility(View.INVISIBLE);
					}else{	//全景模式
					txtMsg.setText("请稍候，正在合并全景图像");
					// A null result marks failure; on success both source images stay set and the
					// preview stays stopped until the next shutter press runs lastToLeft.
					targetBitmap=BitmapHelper.combinBitmapH(leftBitmap, rightBitmap,MATCHSIZE);
					if(targetBitmap==null){
						Toast.makeText(getApplicationContext(), "无法合成全景照片，可能是照片太大超出可用处理内存了", Toast.LENGTH_LONG).show();
						// The left image stays, so the right shot can be taken again.
						if(camera!=null)
							camera.startPreview();
					}else{
						shadowImage.setScaleType(ScaleType.CENTER_INSIDE);
						shadowImage.setImageBitmap(targetBitmap);
					}
					}
					break;
				case 3:	//傻瓜相机
					// Clearing leftBitmap after saving makes every shot in this mode a new left
					// image, so this mode never reaches case 2.
					saveJpgFile(leftBitmap);
					leftBitmap.recycle();
					leftBitmap=null;
					if(camera!=null)
						camera.startPreview();
					break;	
				case 4:	//眈眈相机合成
					getDandanBitmap();
					leftBitmap.recycle();
					leftBitmap=null;
					if(camera!=null)
						camera.startPreview();
					break;
				default:
					break;
				}
			}
		};
		//获取拍照的BITMAP地图
	class getPictureTask extends AsyncTask<byte[], String, String>{

		@Override
		protected String doInBackground(byte[]... params) {
				
				// The choice rests only on leftBitmap, so the first shot after a start or reset
				// fills leftBitmap and the next one fills rightBitmap.
				if(leftBitmap==null){
				    try{
				    	leftBitmap=BitmapFactory.decodeByteArray(params[0], 0, params[0].length);
				    }catch(Exception e){
				    	// Messages go through publishProgress, as a background thread has no Looper
				    	// to show a Toast on.
				    	publishProgress("读取拍照结果意外，错误信息："+e.toString());
				    }
				    if(leftBitmap!=null){
						Message m=new Message();
				     
						 if( workMode.equalsIgnoreCase("傻瓜相机" ) )
						 	m.what=3;
						 else if(workMode.equalsIgnoreCase("眈眈相机"))
							 m.what=4;
						else m.what=1;
						activityHandler.sendMessage(m);
				    }
				    else{
				    	publishProgress("无法从照相机获取左眼图像!");
				    }
				}else{
					try{
						rightBitmap=BitmapFactory.decodeByteArray(params[0], 0 ,params[0].length);
					}catch(Exception e){
						publishProgress("右眼位图读取拍照结果意外，错误信息："+e.toString());
				    }
					if(rightBitmap==null){
				    	publishProgress("无法从照相机获取右眼图像!");
					}else{
						Message m=new Message();
						m.what=2;
						activityHandler.sendMessage(m);
//						右眼对象处理结束
					}
				}
				return null;
		}
		@Override
		protected void onProgressUpdate(String... values) {
			Toast.makeText(getApplicationContext(), values[0], Toast.LENGTH_LONG).show();
		}
	}
			//保存一个JPG文件。
	private boolean  saveJpgFile(Bitmap bitmap){
			boolean result=false;
			if(bitmap==null)
				Daltedor.showDialogText(this, "没有生成立体图!");
			else{
				String file=BitmapHelper.saveJpgFile(bitmap);
				// A returned name longer than one character counts as saved; an empty or
				// one-character result shows the storage warning.
				if(file.length()>1){
					Toast.makeText(getApplicationContext(), "文件已经保存至存储卡DCIM\\joyCamera文件夹下!", Toast.LENGTH_LONG).show();
					result=true;
				}
				else{
					Toast.makeText(getApplicationContext(), "无法保存文件,请确信存储卡正常，并且没有共享，有空闲空间", Toast.LENGTH_LONG).show();
				}
			}
			return result;
	}	
			//保存右眼图像不为空时移动右眼图像为左眼图像。
	private void  lastToLeft(){
			//用合成图替换左眼对象
			leftBitmap=targetBitmap;
			targetBitmap=null;
			shadowImage.setImageBitmap(null);
			// Showing the shutter and clearing the right-eye indicator mark that a new right shot
			// is awaited.
			btPhoto.setVisibility(View.VISIBLE);
			blueImage.setImageResource(R.drawable.eye_empty);
			
			// The new overlay is the right 300-pixel strip of the joined image, as in handler case
			// 1, so each further shot overlaps the panorama's current right end.
			int h=leftBitmap.getHeight();
			int w=leftBitmap.getWidth();
			Bitmap tmpBitmap=Bitmap.createBitmap(leftBitmap,w-MATCHSIZE,0,MATCHSIZE,h);	
			shadowImage.setScaleType(ScaleType.FIT_START);
			//只需对右边进行图像处理就可以了，因为生成合成图片参考的是right位图。
			shadowImage.setImageBitmap(BitmapHelper.getNotionBitmap(tmpBitmap,threshold,true));
			tmpBitmap.recycle();
			camera.startPreview();
		}
	//当重新开始时，重新设置一些东西。
	private void resetWorkMode(){
		// Recycling and nulling all three images returns the flow to the first shot; the 眈眈
		// template is redrawn because the overlay was just cleared.
		if(leftBitmap!=null){
			leftBitmap.recycle();
			leftBitmap=null;
		}
		if(rightBitmap!=null){
			rightBitmap.recycle();
			rightBitmap=null;
		}
		if(targetBitmap!=null){
			targetBitmap.recycle();
			targetBitmap=null;
		}
		//界面资源复位
		shadowImage.setImageBitmap(null);
		redImage.setImageResource(R.drawable.eye_empty);
		blueImage.setImageResource(R.drawable.eye_empty);
		btPhoto.setVisibility(View.VISIBLE);
		if(workMode.equalsIgnoreCase("眈眈相机"))
			initDandan();
		if(camera!=null)
			camera.startPreview();
	}
	@Override
	protected void onResume() {
		super.onResume();
		surfaceView = (SurfaceView)findViewById(R.id.preview_view);
		surfaceHolder = surfaceView.getHolder();
		/**
		 * 在这儿给预览界面添加了一个回调,在预览界面的创建，改变和销毁时都会调用回调。
		 * 这里最重要的就是在surface创建时创建相机实例和在销毁时释放资源。
		 */
		surfaceHolder.addCallback(surfaceCallback);
		//作用是是一个标志，表示该SurfaceView不维护自己的缓冲区，而等待屏幕的渲染引擎将内容推送到用户面前。
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// A surface kept through the pause gets no surfaceCreated, so the camera that onPause
		// released is opened again here.
		if(camera==null && surfaceHolder.getSurface().isValid()){
			// Calling the callbacks directly repeats what a new surface would trigger: open the
			// camera, then size and start the preview.
			surfaceCallback.surfaceCreated(surfaceHolder);
			surfaceCallback.surfaceChanged(surfaceHolder, 0, surfaceView.getWidth(), surfaceView.getHeight());
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();		
		// Releasing the camera while paused lets other apps use it; onResume or a new surface
		// opens it again.
		closeDriver();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if(camera!=null){
			camera.stopPreview();
			camera.release();
			Log.v("xxx", "活动停止，相机已经释放!"); 
		}
	}
	@Override
	protected void onDestroy(){
		super.onDestroy();
		closeDriver();
		// Images still held here are recycled to free their pixel memory.
		if(leftBitmap!=null)
			leftBitmap.recycle();
		if(rightBitmap!=null)
			rightBitmap.recycle();
		if(targetBitmap!=null)
			targetBitmap.recycle();

	}
	//将图像数据在IMAGEVIEW中呈现。
	private void showImage(Bitmap bitmap, ImageView iv){
		iv.setImageBitmap(bitmap);
	}	
	//	关闭驱动
	private void closeDriver() {
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}
	//初始化眈眈相机
	private void initDandan(){
		Bitmap dandan=BitmapFactory.decodeResource(getResources(), R.drawable.dandan_fang);
		// Scaled to half the screen width and full height and pinned left by FIT_START, the
		// template covers the left half of the preview, leaving the right half for the part of the
		// photo that getDandanBitmap keeps.
		dandan=BitmapHelper.scaleBitmap(dandan, screenWidth/2, screenHeight);
		shadowImage.setScaleType(ScaleType.FIT_START);
		shadowImage.setImageBitmap(dandan);
	}
	//获取眈眈图像
	
	private void getDandanBitmap(){
		if(leftBitmap==null)
			return;
		try{
			Bitmap dandan=BitmapFactory.decodeResource(getResources(), R.drawable.dandan_fang);
			int photoHeight=leftBitmap.getHeight();
			int photoWidth=leftBitmap.getWidth();
			// Worked example for a 2048 by 1536 photo: hw is 1024, hh is 122, and 1536 minus 244
			// is 1292, which exceeds 1024, so faceSize is 1024; the square is the largest that
			// fits the right half with an 8% margin top and bottom.
			int hw=(photoWidth>>1);
			int  hh=(int)(photoHeight*0.08f);
			//截取头像是个正方形
			int faceSize;
			if(photoHeight-hh*2>hw)
				faceSize=hw;
			else
				faceSize=photoHeight-hh*2;
			//取右脸
			Bitmap rightFace=Bitmap.createBitmap(leftBitmap, hw, hh,faceSize,faceSize);
			//先变为290X290大小位图
			rightFace=BitmapHelper.scaleBitmap(rightFace, 290, 290);
			rightFace=BitmapHelper.getBWBitmap(rightFace, 50, 230);
			// The 580 by 290 result puts the template, scaled into the left 290 by 290 square,
			// beside the processed face square drawn at x 290.
			targetBitmap=Bitmap.createBitmap(580, 290, Bitmap.Config.RGB_565);
			Canvas canvas=new Canvas(targetBitmap);
			canvas.drawBitmap(dandan, null, new Rect(0,0,290,290), null);
			canvas.drawBitmap(rightFace, 290, 0, null);
			//接缝处渐晕处理
			int dit=60;	//渐晕距离
			int pixel,oldPixel;
			float tmpFloat;
			// Darkens a band on both sides of the seam: the factor x/60 multiplies each channel,
			// so column 290 turns black, columns 260 and 320 keep half their brightness, and
			// brightness climbs back toward full 60 pixels away.
			for(int y=0;y<290;y++)
				for(int x=0;x<dit;x++){
					int destX=290+x;
					oldPixel=targetBitmap.getPixel(destX, y);
					tmpFloat=x*1.0f/dit;
					pixel=Color.rgb((int)(Color.red(oldPixel)*tmpFloat), (int)(Color.green(oldPixel)*tmpFloat)
							,(int)(Color.blue(oldPixel)*tmpFloat));
					targetBitmap.setPixel(destX, y, pixel);
					
					destX=290-x;
					oldPixel=targetBitmap.getPixel(destX, y);
					pixel=Color.rgb((int)(Color.red(oldPixel)*tmpFloat), (int)(Color.green(oldPixel)*tmpFloat)
							,(int)(Color.blue(oldPixel)*tmpFloat));
					targetBitmap.setPixel(destX, y, pixel);
				}
			
			shadowImage.setImageBitmap(targetBitmap);
			dandan.recycle();
			rightFace.recycle();
		}catch(Exception e){
			// A failure is only reported; the caller still recycles leftBitmap and restarts the
			// preview afterwards.
			Toast.makeText(getApplicationContext(), "合成眈眈图失败，错误信息："+e.toString(), Toast.LENGTH_LONG).show();
		}
	}
}
