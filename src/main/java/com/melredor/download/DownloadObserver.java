/*
 * Reacts to changes in download content by looking up the download whose id updatePackage holds;
 * when it is found, a ProgressRunnable is posted to the handler with its cursor and the indexes of
 * the byte-count columns.
 */
package com.melredor.download;

import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

/**
 * 监听下载进度，查到当前下载后把进度交给ProgressRunnable
 */
public class DownloadObserver extends ContentObserver {

    final MLUpdatePackage updatePackage;
    private final Handler handler;

    public DownloadObserver(MLUpdatePackage updatePackage, Handler handler) {
        // Passing the handler to ContentObserver makes onChange run on that handler's thread.
        super(handler);
        this.updatePackage = updatePackage;
        this.handler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        DownloadManager downManager = (DownloadManager)
                updatePackage.context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(updatePackage.downloadId);
        Cursor cursor = downManager.query(query);
        // When there is no row, as for an unknown id, nothing is posted; the open cursor is handed
        // on and is not closed here.
        if (cursor != null && cursor.moveToFirst()) {
            handler.post(new ProgressRunnable(this, cursor,
                    cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR),
                    cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)));
        }
    }
}
