/*
 * Lists the JPG files directly inside DCIM/joyCamera on external storage, the folder the photo
 * tasks write to, and feeds them to a list or gallery view as name-plus-thumbnail rows. The
 * constructor fills the path list once through getFiles, and getCount, getView and getBitmap read
 * that list. A null list, from unmounted storage or an unreadable folder, counts as zero items.
 * Items are addressed only by position, since getItem and getItemId carry no data.
 */
package com.daltedor.joyCamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DirImageAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<String> jpgFiles = null;

	/** Constructor */
	public DirImageAdapter(Context c) {
		inflater = LayoutInflater.from(c);
		if (Environment.getExternalStorageState().equalsIgnoreCase(
				Environment.MEDIA_MOUNTED)) {
			String strDir = Environment.getExternalStorageDirectory().toString();
			Log.v("xxx", "sd卡目录:" + strDir);
			strDir += "/DCIM/joyCamera/";
			Log.v("xxx", "相册目录:" + strDir);
			// Non-recursive, so subfolders are ignored; the list stays null if the folder does not
			// exist yet.
			jpgFiles = this.getFiles(strDir, "JPG", false);			
		} else {			
			jpgFiles =null;
			Toast
					.makeText(c, "无法浏览照片,请确信存储卡正常，并且没有共享！",
							Toast.LENGTH_LONG).show();
		}
		Log.v("xxx", "图片数量:"+getCount());
	}

	@Override
	public int getCount() {

		return (jpgFiles == null) ? 0 : jpgFiles.size();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// Rows are recycled: a passed-in view is refilled rather than inflated again.
			convertView = inflater.inflate(R.layout.imagelayout, null);
		}
		TextView txt = (TextView)(convertView.findViewById(R.id.textView1));	
		ImageView img = (ImageView)(convertView.findViewById(R.id.imageView1));
        
		String filename=jpgFiles.get(position);
		// Shows only the part after the last slash, e.g. a path ending /joyCamera/a.JPG displays
		// a.JPG.
		txt.setText(filename.substring(filename.lastIndexOf("/")+1).trim());
		
        img.setImageBitmap(getBitmap(position));

		return convertView;
	}


	
	
	public float getScale(boolean focused, int offset) {
		// Halves per step away from the centre: offset 0 gives 1, ±1 gives 0.5, ±2 gives 0.25.
		return Math.max(0, 1.0f / (float)Math.pow(2, Math.abs(offset)));
	}

	public Bitmap getBitmap(int nIndex) {
		Bitmap bitmap = null;
		try {
			if (jpgFiles != null && nIndex < jpgFiles.size() && nIndex >= 0) {
				String photoFilePath = jpgFiles.get(nIndex);								
				File file = new File(photoFilePath);
				BitmapFactory.Options options = new BitmapFactory.Options();			
				// Files over 256000 bytes are decoded at a quarter of each side, e.g. 2048x1536
				// becomes 512x384, which keeps thumbnails small in memory.
				if(file.length()>256000)
				   options.inSampleSize = 4;
				bitmap = BitmapFactory.decodeFile(photoFilePath, options);				
			}

		} catch (Exception e) {
			Log.v("***","Bitmap出错:" + e.toString());
		}
		return bitmap;
	}
	


	
	/** 获取指定文件夹中的特定类型文件
	 * @param Path 文件绝对路径
	 * @param Extension 类型扩展名(不带.例如JPG)
	 * @param IsIterative 是否遍历子目录
	 * @return 文件路径列表,目录无法读取时返回null
	 */
	public List<String> getFiles(String Path, String Extension, boolean IsIterative)  //搜索目录，扩展名，是否进入子文件夹
	{
	    List<String> lstFile = new ArrayList<String>(); 
	    File[] files = new File(Path).listFiles();
	    if(files==null)
	    {
	    	lstFile =null;
	    }
	    else	    	    
	    {	    
		    Log.v("xxx", "files文件数:"+files.length);
		    String s=Extension.toUpperCase();
		    int extLength=s.length();
		    for (File f : files)
		    {
		    	Log.v("xxx", "文件:"+f.getPath());
		        if (f.isFile())
		        {
		        	String fileName=f.getPath();		        	
		        	// Compares the last extLength characters case-insensitively, so with JPG both
		        	// a.jpg and a.JPG match; only characters are checked, not a preceding dot.
		        	String ext=fileName.substring(fileName.length()-extLength).toUpperCase();
		        	Log.v("xxx", "扩展名:"+ext);
		        	if (ext.equals(s)) 
		                lstFile.add(f.getPath());
		        }
		        else if (f.isDirectory() && f.getPath().indexOf("/.") == -1 )
		        {
		        	if(IsIterative)
		        	{
		        		List<String> subFiles = getFiles(f.getPath(),s,IsIterative);
		        		if (subFiles != null)
		        			lstFile.addAll(subFiles);
		        	}
		        }
		    }
	    }
	    return lstFile;
	}

}
