// Stand-in for the HMS SDK class of this name, for tests and the example.
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {
    void onConnect(int rst);
}
