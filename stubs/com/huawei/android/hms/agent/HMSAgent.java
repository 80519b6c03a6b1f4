// Stand-in for the HMS SDK class of this name, for tests and the example.
// Every call answers at once, on the calling thread; the static getters/setters are test hooks.
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.GetCertificationInfoHandler;
import com.huawei.android.hms.agent.game.handler.GetCertificationIntentHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.game.handler.SaveInfoHandler;
import com.huawei.android.hms.agent.pay.handler.GetOrderHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.OrderRequest;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.game.CertificateIntentResult;
import com.huawei.hms.support.api.game.PlayerCertificationInfo;
import com.huawei.hms.support.api.pay.OrderResult;
import com.huawei.hms.support.api.pay.PayResultInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class HMSAgent {

    private static Application initApplication;
    private static int connectCount;
    private static int checkUpdateCount;

    private HMSAgent() {
    }

    public static void init(Application application) {
        initApplication = application;
    }

    /**
     * Counts the call and reports 0 without any connection in this stub, unlike the real agent,
     * which reports only after its attempt to connect to HMS.
     */
    public static void connect(Activity activity, ConnectHandler handler) {
        connectCount++;
        handler.onConnect(0);
    }

    public static void checkUpdate(Activity activity, CheckUpdateHandler handler) {
        checkUpdateCount++;
        handler.onResult(0);
    }

    public static Application getInitApplication() {
        return initApplication;
    }

    public static int getConnectCount() {
        return connectCount;
    }

    public static int getCheckUpdateCount() {
        return checkUpdateCount;
    }

    /** Forgets everything recorded and puts every setting back to its default. */
    public static void reset() {
        initApplication = null;
        connectCount = 0;
        checkUpdateCount = 0;
        Game.loginUser = null;
        Game.floatWindowShown = false;
        Game.savedPlayerInfos.clear();
        Game.hasAdault = 1;
        Pay.payResultCode = Pay.CODE_USER_CANCEL;
        Pay.lastPayReq = null;
        Pay.lastOrderRequest = null;
        Pay.orderCodes.clear();
    }

    public static final class Game {
        public static final String ACTION_CERTIFICATION = "com.huawei.hms.game.ACTION_CERTIFICATION";

        private static GameUserData loginUser;
        private static boolean floatWindowShown;
        private static final List<GamePlayerInfo> savedPlayerInfos = new ArrayList<GamePlayerInfo>();
        private static int hasAdault = 1;

        private Game() {
        }

        /** Answers a signed-in player: the one a test set, else a default one. */
        public static void login(LoginHandler handler, int showType) {
            GameUserData user = loginUser;
            if (user == null) {
                String ts = String.valueOf(System.currentTimeMillis());
                user = new GameUserData();
                user.setPlayerId("890086000102000001");
                user.setDisplayName("HuaWei Player");
                user.setIsAuth(1);
                user.setPlayerLevel(1);
                user.setTs(ts);
                // Plain text built from id and time, not a signature made with Huawei's key as the
                // real sign-in returns.
                user.setGameAuthSign("stand-in-sign-" + user.getPlayerId() + "-" + ts);
            }
            handler.onResult(0, user);
        }

        public static void showFloatWindow(Activity activity) {
            floatWindowShown = true;
        }

        public static void hideFloatWindow(Activity activity) {
            floatWindowShown = false;
        }

        public static void savePlayerInfo(GamePlayerInfo info, SaveInfoHandler handler) {
            savedPlayerInfos.add(info);
            handler.onResult(0);
        }

        public static void getCertificationInfo(GetCertificationInfoHandler handler) {
            handler.onResult(0, new PlayerCertificationInfo(new Status(0), hasAdault));
        }

        public static void getCertificationIntent(GetCertificationIntentHandler handler) {
            handler.onResult(0, new CertificateIntentResult(new Status(0), new Intent(ACTION_CERTIFICATION)));
        }

        public static void setLoginUser(GameUserData user) {
            loginUser = user;
        }

        public static boolean isFloatWindowShown() {
            return floatWindowShown;
        }

        public static List<GamePlayerInfo> getSavedPlayerInfos() {
            return new ArrayList<GamePlayerInfo>(savedPlayerInfos);
        }

        /** 1 adult (default), 0 minor, -1 not certified. */
        public static void setHasAdault(int value) {
            hasAdault = value;
        }
    }

    public static final class Pay {
        public static final int CODE_USER_CANCEL = 30000;
        public static final int CODE_ORDER_NOT_FOUND = 30012;

        private static int payResultCode = CODE_USER_CANCEL;
        private static PayReq lastPayReq;
        private static OrderRequest lastOrderRequest;
        private static final Map<String, Integer> orderCodes = new HashMap<String, Integer>();

        private Pay() {
        }

        /** Answers the code a test set (default 30000, user cancelled); 0 comes with a PayResultInfo. */
        public static void pay(PayReq payReq, PayHandler handler) {
            lastPayReq = payReq;
            int code = payResultCode;
            orderCodes.put(payReq.requestId, code);
            PayResultInfo info = code == 0 ? new PayResultInfo(0, payReq.requestId, payReq.amount) : null;
            handler.onResult(code, info);
        }

        /** Answers the code pay gave for that order, 30012 for an order pay never saw. */
        public static void getOrderDetail(OrderRequest request, GetOrderHandler handler) {
            lastOrderRequest = request;
            Integer known = orderCodes.get(request.getRequestId());
            int code = known != null ? known : CODE_ORDER_NOT_FOUND;
            String desc;
            if (known == null) {
                desc = "order not found";
            } else if (code == 0) {
                desc = "success";
            } else {
                desc = "order not paid";
            }
            handler.onResult(code, new OrderResult(code, request.getRequestId(), desc));
        }

        public static void setPayResultCode(int code) {
            payResultCode = code;
        }

        public static PayReq getLastPayReq() {
            return lastPayReq;
        }

        public static OrderRequest getLastOrderRequest() {
            return lastOrderRequest;
        }
    }

    public static final class Push {
        private Push() {
        }

        public static void getToken(GetTokenHandler handler) {
            handler.onResult(0);
        }
    }
}
