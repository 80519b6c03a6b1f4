/*
 * Installs an update APK when the copy saved for the same URL has finished downloading, and
 * otherwise enqueues the download with the system DownloadManager and watches its progress.
 * goUpdatePackage keeps the file name and the download id in the private "downloadcomplete"
 * preferences so that a later call can find the finished file. It then registers a
 * DownloadObserver on the downloads content URI, and showProgress draws a horizontal dialog that a
 * ProgressRunnable feeds with byte counts.
 */
package com.melredor.download;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import java.io.File;

public class MLUpdatePackage {

    /**
     * Content URI of the app's own downloads; the observer is registered on it with descendants
     * included, so a change to any single download row under it is reported.
     */
    public static final Uri CONTENT_URI =
            Uri.parse("content://downloads/my_downloads");

    Context context; //应用程序的上下文
    long downloadId = 0;  //当前下载packageid
    private SharedPreferences preferences;
    Handler handler;
    /**
     * Created by the first showProgress call and reused on later calls.
     */
    ProgressDialog progressDialog;

    public MLUpdatePackage(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    // 显示下载进度，单位为M，下载完成后关闭进度框
    void showProgress(int downloaded, int total) {
        // The dialog is built only once and can't be cancelled by back or an outside touch, so it
        // stays until downloaded equals total.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setTitle("正在更新");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setProgressNumberFormat("%dM/%dM");
            progressDialog.show();
        }
        // Integer division cuts byte counts to whole megabytes: 5,500,000 of 12,000,000 bytes
        // shows as 5M/11M.
        progressDialog.setMax(total / 1024 / 1024);
        progressDialog.setProgress(downloaded / 1024 / 1024);
        if (downloaded == total) {
            progressDialog.dismiss();
        }
    }

    public void goUpdatePackage(String updateUrl){
        preferences = context.getSharedPreferences("downloadcomplete", Context.MODE_PRIVATE);
        String apkName = preferences.getString("apkname","");
        // Looks in the public Download directory, where setDestinationInExternalPublicDir below
        // saves the file.
        File apkFile = new File(Environment.getExternalStorageDirectory().getPath()+"/Download",apkName);
        Log.e("down", " :" + apkFile.exists() +"    apkFile:"+apkName);
        //安装apk应用程序：只安装这个更新地址的、已下载完成的apk
        if (apkName != null && !apkName.equals("") && apkName.equals(updateUrl.substring(updateUrl.lastIndexOf("/")+1)) && apkFile.exists()
                && ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).getUriForDownloadedFile(preferences.getLong("refernece",0)) != null){
            // Reached only when the stored name equals the URL's last path segment (a URL ending
            // in /game_v2.apk gives game_v2.apk), the file exists and DownloadManager still
            // returns a URI for the stored id.
            DownloadManager downManager = (DownloadManager)
                    context.getSystemService(Context.DOWNLOAD_SERVICE);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(downManager.getUriForDownloadedFile(preferences.getLong("refernece",0)),
                    "application/vnd.android.package-archive");
            // NEW_TASK lets startActivity work when context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }

        DownloadManager downManager = (DownloadManager)
                context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(updateUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // The name after the last slash serves as both the stored apkname and the saved file name,
        // which is what the install check compares against.
        String urlstr = updateUrl.substring(updateUrl.lastIndexOf("/")+1);
        preferences.edit().putString("apkname",urlstr).commit();
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, urlstr);
        request.setDescription("新版本下载");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setMimeType("application/vnd.android.package-archive");
        request.allowScanningByMediaScanner();
        request.setVisibleInDownloadsUi(true);
        downloadId = downManager.enqueue(request);
        // Saving the id lets the next call ask DownloadManager for the finished file's URI.
        preferences.edit().putLong("refernece",downloadId).commit();
        DownloadObserver downloadObserver = new DownloadObserver(this, handler);
        context.getContentResolver().registerContentObserver(CONTENT_URI, true, downloadObserver);
    }

}
