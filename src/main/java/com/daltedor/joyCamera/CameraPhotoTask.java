/*
 * Runs off the UI thread: the JPEG bytes from a shot are decoded to a Bitmap and recompressed as
 * JPEG at quality 80 into DCIM/joyCamera on external storage under a timestamp name. A status text
 * is returned for the caller to show. doInBackground builds the name with getTimeString and writes
 * through saveBitmapToSDJpg; both are public, so subclasses can reuse them with their own
 * processing in between.
 */
package com.daltedor.joyCamera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.Date;
import java.text.SimpleDateFormat;

public class CameraPhotoTask extends AsyncTask<byte[], String, String> {
	
	/* 
	 * 后台把拍到的JPEG数据解码并保存到存储卡,返回提示信息
	 */
	@Override
	protected String doInBackground(byte[]... params) {		
		
        // Only the first array passed to execute is used; decodeByteArray yields null if the bytes
        // cannot be decoded as an image.
        Bitmap bitmap = BitmapFactory.decodeByteArray(params[0], 0,
                params[0].length);      
        
        String filename="DCIM/joyCamera/" + getTimeString() + ".JPG";
        
        String retMessage; 
        if(saveBitmapToSDJpg(filename, bitmap))
        {
        	retMessage="文件已经保存至存储卡DCIM\\joyCamera文件夹下!";
        }
        else
        {
        	retMessage="无法保存文件,请确信存储卡正常，并且没有共享，有空闲空间";
        }
        return retMessage;
	}
		
    // 获得时间 字符串
    public String getTimeString() {
            // Fourteen digits from year down to second in the default time zone, so names sort in
            // shot order.
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
            return format.format(new Date(System.currentTimeMillis()));
    }   
    
    
    
    /**
     * 把bmp图片存在SD卡目录下的文件夹里，文件名为fileName(jpg 格式)
     */
    public boolean saveBitmapToSDJpg(String fileName, Bitmap bmp)
    {
        boolean flag = false;
        // Returns false when storage isn't mounted or anything in the body throws, such as
        // compress on a null bitmap from a failed decode.
        try {
            if (Environment.getExternalStorageState().equalsIgnoreCase(
                            Environment.MEDIA_MOUNTED)) {
                    File f= new File(Environment.getExternalStorageDirectory(),fileName);
                    File pFolder=f.getParentFile();
                    if(!pFolder.exists())
                    {             	
                    	pFolder.mkdir();
                    }
                    f.createNewFile();
                    FileOutputStream fOut = new FileOutputStream(f);
                    try {
                        bmp.compress(Bitmap.CompressFormat.JPEG, 80, fOut);
                        fOut.flush();
                    } finally {
                        fOut.close();
                    }
                    flag = true;
            }
        } catch (Exception e) {
                flag = false;
        }
        return flag;
    }
    

}
