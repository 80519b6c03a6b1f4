// Stand-in for the HMS SDK class of this name, for tests and the example.
package com.huawei.hms.support.api.game;

import com.huawei.hms.support.api.client.Status;

public class PlayerCertificationInfo {
    private final Status status;
    private final int hasAdault;

    public PlayerCertificationInfo(Status status, int hasAdault) {
        this.status = status;
        this.hasAdault = hasAdault;
    }

    public Status getStatus() {
        return status;
    }

    /** 1 adult, 0 minor, -1 not certified yet. */
    public int hasAdault() {
        return hasAdault;
    }
}
