/*
 * Static helpers that all work through one shared activity held in the static context field, which
 * another class must set first. They open a URL, show a dialog whose left button notifies Unity
 * through UnityMassager, show toasts on the UI thread, and check whether a service class is
 * running.
 */
package com.valvolia.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.util.List;

public class CommonUtil {

    /**
     * Set from outside, for example by HualeGooglePlay.init. GoToUrl skips its work when this is
     * null, but ShowAlertDialog and Toast call it without a check, so it must be non-null before
     * they run.
     */
    public static Activity context = null;
    
	public static void GoToUrl( String url ) { 
		if(context != null){
			Uri uri = Uri.parse(url); 
			Intent it = new Intent(Intent.ACTION_VIEW, uri); 
			context.startActivity(it);   
		}
	}
    
	public static void ShowAlertDialog(final String title, final String msg, final String centerBtn, final String leftBtn, final String rightBtn, final boolean cancelable){
		// A null or empty title or message means nothing is shown.
		if( title == null || msg == null || "".equals(title) || "".equals(msg) )
			return;

		// Dialogs are built on the UI thread, so the work is posted there and this method returns
		// before the dialog appears.
		context.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);			
				builder.setTitle(title).setMessage(msg).setCancelable(cancelable);
				// A button is added only when its label is neither null nor empty. "".equals(null)
				// is false, so a null label passes the first test and is caught by the null check.
				if( !"".equals(leftBtn) && leftBtn != null )
				{
					// The left label goes on the positive button, and only that button sends
					// OnAlertDlgBtnClick with left to Unity; the right and center buttons only
					// dismiss the dialog.
					builder.setPositiveButton(leftBtn , new DialogInterface.OnClickListener(){

						@Override
						public void onClick(DialogInterface dialog, int which) {
							UnityMassager.Send("OnAlertDlgBtnClick", "left");
							dialog.dismiss();
						}
					});
				}
				
				if( !"".equals(rightBtn) && rightBtn != null )
				{
					builder.setNegativeButton( rightBtn , new DialogInterface.OnClickListener(){

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
				}
				
				if( !"".equals(centerBtn) && centerBtn != null )
				{
					builder.setNeutralButton( centerBtn , new DialogInterface.OnClickListener(){

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
				}
				builder.show();
			}
		});
	}
	
    public static void Toast(final String msg){
    	Toast(msg, true);
    }

	public static void Toast( final String msg, final boolean isLong ){
		
		// Posted to the UI thread so that callers on any thread can show a toast.
		context.runOnUiThread( new Runnable(){
			@Override
			public void run() {
				Toast.makeText(context, msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	public static boolean isServiceRunning(Context mContext,Class<? extends Service> serviceClass) {  
	   boolean isRunning = false;  
	   ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);  
	   // At most 30 running services are checked, so a match beyond those is reported as not
	   // running.
	   List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(30);  
	   
	   if (!(serviceList.size()>0)) {  
	    return false;  
	   }  
	   
	   for (int i=0; i<serviceList.size(); i++) {  
	    // Compares fully qualified class names.
	    if (serviceList.get(i).service.getClassName().equals(serviceClass.getName())) {  
	     isRunning = true;  
	     break;  
	    }  
	   }  
	   return isRunning;  
	  }
}
