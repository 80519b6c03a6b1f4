/*
 * Robolectric tests of MLUpdatePackage's update download. goUpdatePackage either queues a
 * DownloadManager request for the URL or starts an install when this version's file is already
 * complete. The first test writes byte counts into the shadow request. It then signals
 * MLUpdatePackage.CONTENT_URI and idles the main looper, which is what lets the progress dialog
 * read the new counts. The second test creates files under the external Download folder and sets
 * request states to check which state leads to an install.
 */
package com.melredor.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MLUpdatePackageTest {

    /**
     * Loopback address and port: Robolectric's download manager only records requests and never
     * fetches, so nothing has to listen here. The file name game-2.apk is what the second test
     * treats as this version.
     */
    private static final String URL = "http://127.0.0.1:18765/download/game-2.apk";
    private Activity activity;
    private MLUpdatePackage updatePackage;

    @Before
    public void setUp() {
        // A fresh activity and MLUpdatePackage for each test, so downloadId, requests and dialogs
        // never carry over between tests.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The handler is on the main looper, so anything MLUpdatePackage posts runs only when a
        // test idles that looper.
        updatePackage = new MLUpdatePackage(activity, new Handler(Looper.getMainLooper()));
    }

    /**
     * Robolectric's download cursor answers getInt only for the status column (the byte counts only through
     * getLong); a device's cursor answers getInt for any number column, as ProgressRunnable reads them.
     */
    @Implements(DownloadManager.class)
    public static class ShadowIntDownloadManager extends ShadowDownloadManager {
        @Implementation
        @Override
        protected Cursor query(DownloadManager.Query query) {
            // The wrapper narrows getLong to int for every column except status. Sizes in these
            // tests fit easily: 4 * 1024 * 1024 = 4194304.
            return new CursorWrapper(super.query(query)) {
                @Override
                public int getInt(int column) {
                    // The status column goes straight to the wrapped cursor, because the shadow
                    // already answers getInt for it.
                    return column == getColumnIndex(DownloadManager.COLUMN_STATUS) ? super.getInt(column) : (int) getLong(column);
                }
            };
        }
    }

    // The download is queued, its progress shown in MB, the dialog closed when complete
    @Test
    @Config(shadows = ShadowIntDownloadManager.class)
    public void downloadProgressIsShownUntilComplete() {
        updatePackage.goUpdatePackage(URL);

        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // downloadId is read from the object under test and must name the request the shadow
        // recorded for this call.
        DownloadManager.Request request = shadowOf(manager).getRequest(updatePackage.downloadId);
        assertEquals(URL, shadowOf(request).getUri().toString());
        ShadowDownloadManager.ShadowRequest progress = shadowOf(request);
        // Totals of 4 MiB and 2 MiB: the asserts below expect the dialog in whole MB, so 4194304 /
        // 1048576 = 4 for the max and 2097152 / 1048576 = 2 for the progress.
        progress.setTotalSize(4 * 1024 * 1024);
        progress.setBytesSoFar(2 * 1024 * 1024);
        activity.getContentResolver().notifyChange(MLUpdatePackage.CONTENT_URI, null);
        // Idling runs the work the change notice posted. Without it, the dialog would still show
        // its old values.
        shadowOf(Looper.getMainLooper()).idle();

        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(4, dialog.getMax());
        assertEquals(2, dialog.getProgress());

        // Bytes so far now equal the total. After the next notice and idle, the same dialog must
        // no longer be showing.
        progress.setBytesSoFar(4 * 1024 * 1024);
        activity.getContentResolver().notifyChange(MLUpdatePackage.CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    /** The last queued download's file, on disk and reported by the download manager as complete or not. */
    private void downloaded(DownloadManager manager, String name, boolean complete) throws Exception {
        // The file goes where the test expects MLUpdatePackage to look. mkdirs comes first so
        // createNewFile doesn't fail on a missing folder.
        File apk = new File(Environment.getExternalStorageDirectory().getPath() + "/Download", name);
        apk.getParentFile().mkdirs();
        apk.createNewFile();
        // The status lands on the request downloadId names at this moment, so call this right
        // after the goUpdatePackage it belongs to.
        shadowOf(shadowOf(manager).getRequest(updatePackage.downloadId))
                .setStatus(complete ? DownloadManager.STATUS_SUCCESSFUL : DownloadManager.STATUS_RUNNING);
    }

    /**
     * Request count traced: 1 for game-1, then 2 because game-1's file is another version. A
     * running game-2 download gets a third request. Once that third one is complete, an install
     * starts and no fourth request is queued.
     */
    @Test
    public void onlyThisVersionsCompletedDownloadIsInstalled() throws Exception {
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        updatePackage.goUpdatePackage("http://127.0.0.1:18765/download/game-1.apk");
        downloaded(manager, "game-1.apk", true);

        // An older version's package is not installed: the new one is downloaded.
        updatePackage.goUpdatePackage(URL);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(URL, shadowOf(shadowOf(manager).getRequest(updatePackage.downloadId)).getUri().toString());

        // Nor is this version's package while its download still runs.
        downloaded(manager, "game-2.apk", false);
        updatePackage.goUpdatePackage(URL);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(3, shadowOf(manager).getRequestCount());

        downloaded(manager, "game-2.apk", true);
        updatePackage.goUpdatePackage(URL);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install opens the download manager's URI for the current download, with the APK MIME
        // type.
        assertEquals(manager.getUriForDownloadedFile(updatePackage.downloadId), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(3, shadowOf(manager).getRequestCount());
        // No progress dialog was ever shown in this test, since only the first test feeds
        // progress.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
