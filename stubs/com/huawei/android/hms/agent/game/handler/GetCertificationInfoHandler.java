// Stand-in for the HMS SDK class of this name, for tests and the example.
package com.huawei.android.hms.agent.game.handler;

import com.huawei.hms.support.api.game.PlayerCertificationInfo;

public interface GetCertificationInfoHandler {
    void onResult(int resultCode, PlayerCertificationInfo info);
}
