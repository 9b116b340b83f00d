package com.daltedor.joyCamera;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * @Description: <br>
 * 封装常用Android公用方法<br>
 */
public class Daltedor {
	
	/**
	 * 检测网络是否可用<br>
	 * @param Context ctx： 父级Context，传主Activty<br>
	 * @return boolean: true表示可用；false表示不可用<br>
	 */
	public static boolean isNetworkAvailable(Context ctx){
		// Starts false so that any failure, including a missing service or an exception swallowed
		// below, reports the network as unavailable.
		boolean isOK=false;
		try{
			ConnectivityManager cm=(ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info=cm.getActiveNetworkInfo();
			// A null NetworkInfo means no active network; it must be checked before isConnected()
			// is called.
			if(info!=null&&info.isConnected())
				isOK=true;
		}
		catch(Exception ee){}
		return isOK;
	}


	/**
	 * 获取一个字符串类型的共享数据<br>
	 * @param Context ctx：传Activty<br>
	 * @param String keyName：共享数据中的key<br>
	 * @return String：共享数据查找的内容，如果没有，则返回空字符串<br>
	 */
	public static String getPreferencesString(Context ctx,String keyName){
		// Every getter and setter here uses the same preferences file "Private" in private mode, so
		// values written by one are read by the others.
		SharedPreferences pres=ctx.getSharedPreferences("Private",Context.MODE_PRIVATE);
		// A missing key returns the empty string, so callers cannot tell an unset key from one
		// stored as empty.
		return pres.getString(keyName, "");
	}
	/**
	 * 获取一个整数类型的共享数据<br>
	 * @param Context ctx：传Activty<br>
	 * @param String keyName：共享数据中的key<br>
	 * @return int：共享数据查找的内容，如果没有，则返回0<br>
	 */
	public static int getPreferencesInt(Context ctx,String keyName){
		SharedPreferences pres=ctx.getSharedPreferences("Private",Context.MODE_PRIVATE);
		// A missing key returns 0, which cannot be told apart from a stored 0.
		return pres.getInt(keyName, 0);
	}
	/**
	 * 获取一个长整型类型的共享数据<br>
	 * @param Context ctx：传Activty<br>
	 * @param String keyName：共享数据中的key<br>
	 * @return long：共享数据查找的内容，如果没有，则返回0<br>
	 */
	public static long getPreferencesLong(Context ctx,String keyName){
		SharedPreferences pres=ctx.getSharedPreferences("Private",Context.MODE_PRIVATE);
		return pres.getLong(keyName, 0);
	}

	/**
	 * 写入一个字符串类型的共享数据<br>
	 * @param Context ctx：传Activty<br>
	 * @param String keyName：写入共享数据中的key<br>
	 * @param String keyValue：写入共享数据中的值<br>
	 * @return boolean：true，表示写入成功；false，失败<br>
	 */
	public static boolean setPreferencesString(final Context ctx,String keyName,String keyValue){
		SharedPreferences pres=ctx.getSharedPreferences("Private",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor =pres.edit();
        editor.putString(keyName,keyValue);
        // commit() writes synchronously and its boolean result is returned to the caller as the
        // success flag.
        return editor.commit();
    }
	/**
	 * 写入一个整数类型的共享数据<br>
	 * @param Context ctx：传Activty<br>
	 * @param String keyName：写入共享数据中的key<br>
	 * @param int keyValue：写入共享数据中的值<br>
	 * @return boolean：true，表示写入成功；false，失败<br>
	 */
	public static boolean setPreferencesInt(final Context ctx,String keyName,int keyValue){
		SharedPreferences pres=ctx.getSharedPreferences("Private",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor =pres.edit();
        editor.putInt(keyName,keyValue);
        return editor.commit();
    }
	/**
	 * 写入一个长整型类型的共享数据<br>
	 * @param Context ctx：传Activty<br>
	 * @param String keyName：写入共享数据中的key<br>
	 * @param long keyValue：写入共享数据中的值<br>
	 * @return boolean：true，表示写入成功；false，失败<br>
	 */
	public static boolean setPreferencesLong(final Context ctx,String keyName,long keyValue){
		SharedPreferences pres=ctx.getSharedPreferences("Private",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor =pres.edit();
        editor.putLong(keyName,keyValue);
        return editor.commit();
    }
	
	/**
	 * 给出显示您Android开发者的信息<br>
	 * @param Activity ctx:值传主程序Activity<br>
	 * @param String attach:附加字符串<br>
	 * @return none
	 */
	public static void aboutMe(Activity ctx,String attach){
		String msg="3D相机(李小明特别版)\t2012.07.05\n";
		msg+="作者："+"王强\t"+"示例软件出品:\n";
		msg+="　http://www.app.example\tQQ：000000\n";
		msg+="Email:contact@mail.example\t电话：00000000000\n";
		msg+="热爱,所以,孜孜不倦,!\t敬业,所以,精益求精";
		msg+="\n"+attach;
		// The attach text is always appended after a newline, so an empty attach still leaves a
		// trailing line break.
		Daltedor.showDialogText(ctx, msg);		
	}

	/**
	 * 简单的显示提示Activty<br>
	 * @param Context ctx:值传主程序Activity<br>
	 * @param String msg:要显示的字符串<br>
	 * @return none<br>
	 */
	public static void showDialogText(final Context ctx,String msg){
		AlertDialog.Builder dialog=new AlertDialog.Builder(ctx);
		dialog.setTitle("信息提示");
		dialog.setMessage(msg);
		// A null listener means the button only dismisses the dialog.
		dialog.setNegativeButton("确定",null);
		dialog.show();
	}
}
