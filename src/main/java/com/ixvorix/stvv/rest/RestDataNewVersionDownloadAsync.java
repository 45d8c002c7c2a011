/*
 * Downloads an APK from a given URL as update.apk and, if a file comes back, starts the system
 * package installer on it from the stored activity. All failures in download or install are logged
 * and swallowed. Nothing is reported to the caller, and the returned status string is always
 * "Executed".
 */
package com.ixvorix.stvv.rest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.ixvorix.stvv.custom.SimpleHttpDownloadStrategy;

public class RestDataNewVersionDownloadAsync extends AsyncTask<String, Void, String> {
    private Context mContext;
    private Activity mActivity;
    private String downloadUrl = null;

    public RestDataNewVersionDownloadAsync(Activity mActivity, Context mContext, String downloadUrl) {
    	this.mActivity = mActivity;
        this.mContext = mContext;
        this.downloadUrl = downloadUrl;
    }
    
    @Override
    protected void onPreExecute() {
    }
    
    @Override
    protected String doInBackground(String... params) {
        try {
        	downloadAndInstall(downloadUrl);
        } catch (Exception e) {
            Log.e("SC_DB", "RestDataNewVersionDownloadAsync: "+e.getMessage());
        }
        return "Executed";
    }
    
    
    @Override
    protected void onPostExecute(String result) {
    }
    
    @Override
    protected void onProgressUpdate(Void... values) {
    }

    
    private void downloadAndInstall(String downloadUrl) throws Exception {
    	try {
			SimpleHttpDownloadStrategy downloadStrategy = new SimpleHttpDownloadStrategy();
			// A null Uri means the download gave no file, and then no install prompt is shown.
			Uri fileLoc = downloadStrategy.downloadFile(mContext, downloadUrl, "GET", "App-Update", "update.apk");
			if(fileLoc != null){
				install(fileLoc);
	    	}
		} catch (Exception e) {
            Log.e("SC_DB", "RestDataNewVersionDownloadAsync: "+e.getMessage());
        }
    }
    
    
    private void install(Uri fileLoc){
    	try {
			Intent promptInstall = null;
	    	// From API level 14 the dedicated install action is used, with EXTRA_ALLOW_REPLACE so
	    	// an installed copy of the package can be replaced; older devices fall back to
	    	// ACTION_VIEW.
	    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			    promptInstall = new Intent(Intent.ACTION_INSTALL_PACKAGE);
			    promptInstall.putExtra(Intent.EXTRA_ALLOW_REPLACE, true);
	
			} else {
			    promptInstall = new Intent(Intent.ACTION_VIEW);
			}
			// The APK MIME type tells the system to route the file to the package installer.
			promptInstall.setDataAndType(fileLoc, "application/vnd.android.package-archive");
			// NEW_TASK starts the installer in its own task rather than the caller's.
			promptInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mActivity.startActivity(promptInstall);
		} catch (Exception e) {
            Log.e("SC_DB", "RestDataNewVersionDownloadAsync: "+e.getMessage());
        }
    }
    
}
