package com.callaren.sdk.handler;

import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹框队列: dialogs queued while a flow runs, shown together when it ends.
 */
public class DialogManager {
    private static DialogManager instance;

    private final List<Dialog> dialogs = new ArrayList<>();

    public static synchronized DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    public void addDialog(Dialog dialog) {
        dialogs.add(dialog);
    }

    /**
     * Shows the queued dialogs in order and empties the queue.
     */
    public void showDialogs() {
        for (Dialog dialog : dialogs) {
            dialog.show();
        }
        dialogs.clear();
    }
}
