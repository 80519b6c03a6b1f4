/*
 * Holds a download cursor and two column indexes; when run, it logs the downloaded and total byte
 * counts from the cursor's current row and passes them to showProgress of the observer's
 * updatePackage.
 */
package com.melredor.download;

import android.database.Cursor;
import android.util.Log;

final class ProgressRunnable implements Runnable {
    private final Cursor cursor;
    private final int downloadedColumn;
    private final int totalColumn;

    ProgressRunnable(DownloadObserver observer, Cursor cursor, int downloadedColumn, int totalColumn) {
        this.observer = observer;
        this.cursor = cursor;
        this.downloadedColumn = downloadedColumn;
        this.totalColumn = totalColumn;
    }

    @Override
    public final void run() {
        Log.i("text", cursor.getInt(downloadedColumn) + "/" + cursor.getInt(totalColumn));
        // The cursor must still be open and on the download's row when run() executes.
        observer.updatePackage.showProgress(cursor.getInt(downloadedColumn), cursor.getInt(totalColumn));
    }

    final DownloadObserver observer;
}
