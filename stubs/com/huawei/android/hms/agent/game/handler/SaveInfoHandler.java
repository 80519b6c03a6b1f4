// Stand-in for the HMS SDK class of this name, for tests and the example.
package com.huawei.android.hms.agent.game.handler;

public interface SaveInfoHandler {
    void onResult(int retCode);
}
