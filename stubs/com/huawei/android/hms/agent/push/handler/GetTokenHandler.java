// Stand-in for the HMS SDK class of this name, for tests and the example.
package com.huawei.android.hms.agent.push.handler;

public interface GetTokenHandler {
    void onResult(int rst);
}
