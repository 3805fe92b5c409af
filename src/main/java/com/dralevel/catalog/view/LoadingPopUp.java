/*
 * Shows a non-cancellable progress dialog whose content is swapped for the loading layout with an
 * animated image, and closes it on request. The dialog is created on the first showLoading and
 * reused afterwards.
 */
package com.dralevel.catalog.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.dralevel.catalog.R;

public class LoadingPopUp {
	
	private final static int PROGRESSTEST = 1000;
	private Context mContext;
	private ProgressDialog progressDlg;
	
	/**
	 * Closes the dialog when a PROGRESSTEST message arrives on the thread that created this
	 * object.
	 */
	private Handler mUIHandler = new Handler() { 
		@Override 
		public void handleMessage(Message msg) { 
			switch(msg.what) { 
			case PROGRESSTEST: 
				if(progressDlg.isShowing()){
					progressDlg.dismiss();
				}
				break; 
			}
		}
	}; 
	
	public LoadingPopUp(Context context){
		mContext = context;
	}
	
	public void showLoading(){
		if(progressDlg == null)
			progressDlg = new ProgressDialog(mContext, 0); 
		progressDlg.setCancelable(false); 
		// The guard stops a second call from resetting the content and restarting the animation.
		if (!progressDlg.isShowing()) {
			progressDlg.show(); 
			// Set after show(), so it replaces the default progress layout built on first display.
			progressDlg.setContentView(R.layout.loading);
			ImageView imageView = (ImageView) progressDlg.findViewById(R.id.progress_loading);
			// The image's background must be an AnimationDrawable, or this cast throws.
			AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
			animationDrawable.start();
		}
	}
	
	public void dismissLoading(){
		progressDlg.dismiss();
	}

}
