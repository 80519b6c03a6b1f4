/*
 * Bridges the game's SdkApi calls onto the MelreDor channel SDK. init stores the activity and
 * registers one listener whose callbacks report init results, channel login and logout.
 * loginWithUI and logOut save the caller's callback in a field, and that listener completes it
 * later. A successful channel token is exchanged for a server login through CommonMrSdk, and a
 * force-update check then decides whether the saved login callback succeeds or update dialogs
 * appear. Pay and role events build channel parameter objects, while lifecycle hooks forward to
 * MelreDorSDK one to one; login depends on init having set act and the listener.
 */
package com.callaren.syvador;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;

import com.melredor.MelreDorPay;
import com.melredor.MelreDorSDK;
import com.melredor.MelreDorUser;
import com.melredor.sdk.IScreenCapturerCallBack;
import com.melredor.sdk.MelreDorListener;
import com.melredor.sdk.MLInitResult;
import com.melredor.sdk.MLPayParams;
import com.melredor.sdk.MLPayResult;
import com.melredor.sdk.MLUserExtraData;
import com.melredor.sdk.plugin.MLAnalytics;
import com.melredor.sdk.verify.MelreDorToken;
import com.callaren.common.CommonMrSdk;
import com.callaren.common.api.SdkApi;
import com.callaren.common.entity.pojo.TencentLoginInfo;
import com.callaren.common.entity.response.ThirdResponseLoginData;
import com.callaren.common.entity.response.ThirdResponsePayData;
import com.callaren.common.present.login.MrThirdLoginPresent;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.dialog.MrAlertDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.MrInitEntity;
import com.callaren.sdk.entity.MrPayEntity;
import com.callaren.sdk.entity.MrRoleEntity;
import com.callaren.sdk.entity.response.ResponseBindData;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.handler.DialogManager;
import com.callaren.sdk.present.forceupdate.MrIsForceUpdatePresenter;
import com.callaren.sdk.utils.MrAppUtil;
import com.callaren.sdk.utils.MrLogger;

import java.util.Map;

/**
 * Adapts the MelreDor channel SDK to SdkApi: login and pay go through the channel, and the activity
 * lifecycle methods are forwarded to MelreDorSDK.
 */
public class SyvaDorSdk implements SdkApi {

    /**
     * Set by loginWithUI and read by the listener and ThirdMrLoginCallback; it is cleared only
     * after a login success that needs no forced update.
     */
    private MrCallback<ResponseLoginData> loginCallback = null;
    /**
     * Set by logOut and completed from the listener's onLogout; it is never cleared, so each later
     * onLogout reports to the most recent logOut caller.
     */
    private MrCallback<Void> logoutCallback = null;

    /**
     * Activity saved by init; it is the context for the server login, the force-update check and
     * its error dialog.
     */
    private Activity act;

    @Override
    public void init(Activity activity, MrInitEntity mrInitEntity, final MrCallback<Void> mrInitCallback) {

        this.act = activity;
        // The listener is registered before the channel init call so its onResult can report the
        // init outcome to mrInitCallback.
        MelreDorSDK.getInstance().setSDKListener(new MelreDorListener() {
            //初始化回调
            @Override
            public void onResult(int code, String s) {
                MrLogger.d("MelreDorSDK onResult:"+s);
                // Codes 1 and 2 complete mrInitCallback with success or error -1, code 5 is
                // ignored, code 8 logs the analytics plugin out, and any other code is only
                // logged.
                switch (code) {
                    case 1:
                        //初始化成功
                        MrLogger.d("MelreDorSDK初始化成功");
                        mrInitCallback.onSuccess(null);
                        break;
                    case 2:
                        //初始化失败了
                        MrLogger.d("MelreDorSDK失败");
                        mrInitCallback.onFail(new MrError(-1,"初始化失败"));
                        break;
                    case 5:
                        break;
                    case 8:
                        MLAnalytics.getInstance().logout();
                        break;
                    default:
                        MrLogger.d("MelreDorSDK message:"+ s);
                }
            }

            //登录回调
            @Override
            public void onAuthResult(MelreDorToken melreDorToken) {
                // A successful token goes on to the server login, and the pending callback is
                // completed later by ThirdMrLoginCallback rather than here.
                if (melreDorToken.isSuc()) {
                    startThirdMrLogin(act ,melreDorToken);
                } else if (loginCallback != null) {
                    //失败. Forwarded only while a login callback is still pending.
                    loginCallback.onFail(new MrError(-1,"登录失败"));
                }
            }

            // The capture, bitmap, login-result, switch-account, pay-result, custom-data and
            // init-result callbacks do nothing, so pay's mrCommonCallback is never invoked from
            // this listener.
            @Override
            public void onScreenCapturer(final IScreenCapturerCallBack back) {
            }

            @Override
            public Bitmap onBitmap() {
                return null;
            }

            @Override
            public void onLoginResult(Map map) {
            }

            @Override
            public void onSwitchAccount() {
            }

            @Override
            public void onSwitchAccount(Map params) {
            }

            //登出
            @Override
            public void onLogout() {
                MrLogger.d("MelreDorSDK登出账号成功");
                if (logoutCallback != null) {
                    logoutCallback.onSuccess(null);
                }
            }

            //支付回调
            @Override
            public void onPayResult(MLPayResult mlPayResult) {
            }

            //自定义回调函数
            @Override
            public void onCustomData(String s) {
            }

            @Override
            public void onInitResult(MLInitResult initResult) {

            }
        });

        // The channel's onCreate is called right after init because this adapter's own onCreate
        // hook is empty.
        MelreDorSDK.getInstance().init(activity);
        MelreDorSDK.getInstance().onCreate();
    }

    @Override
    public void loginWithUI(Activity activity, MrCallback<ResponseLoginData> mrCallback) {
        // Saved before the channel login starts, because the result arrives later in onAuthResult,
        // which reads this field.
        this.loginCallback = mrCallback;
        // The channel login is posted through the SDK's own main-thread runner; nothing is
        // returned here.
        MelreDorSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                MelreDorUser.getInstance().login();
            }
        });
    }

    /**
     * Guest login, phone binding, phone switching and registerLogout do nothing for this channel,
     * and their callbacks are never called.
     */
    @Override
    public void loginByGuest(Activity act, MrCallback<ResponseLoginData> loginDataMrCallback) {

    }

    @Override
    public void bindPhone(Activity activity, MrCallback<ResponseBindData> mrCallback) {

    }

    @Override
    public void switchUidByPhone(Activity activity, MrCallback<ResponseLoginData> userWithStatusMrCallback) {

    }

    @Override
    public void registerLogout(Context context, MrCallback<Void> mrCallback) {

    }

    @Override
    public void logOut(Context context, MrCallback<Void> mrCallback) {
        this.logoutCallback = mrCallback;
        // When the channel supports "logout", success is reported later from the listener's
        // onLogout; otherwise success is reported at once.
        if (MelreDorUser.getInstance().isSupport("logout")) {
            MelreDorSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    MelreDorUser.getInstance().logout();
                }
            });
        } else {
            logoutCallback.onSuccess(null);
        }
    }

    @Override
    public void pay(final Activity activity, final MrPayEntity mrPayEntity, MrCallback<Void> mrCommonCallback) {
        // Name, price and order number come from the pay data held by CommonMrSdk, not from
        // mrPayEntity, and are read here before the main-thread task runs.
        final ThirdResponsePayData thirdResponsePayData = CommonMrSdk.getInstance().getThirdResponsePayData();

        MelreDorSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                MLPayParams params = new MLPayParams();
                params.setProductId(mrPayEntity.getProductid());
                params.setProductName(thirdResponsePayData.getProductName());
                // The description reuses the product name.
                params.setProductDesc(thirdResponsePayData.getProductName());
                // The price string is converted from yuan to fen with rounding: "6.00" gives 600,
                // and "19.99" times 100 is 1998.9999… in double, which rounds to 1999 where a
                // plain cast would give 1998.
                params.setPrice((int) Math.round(Double.parseDouble(thirdResponsePayData.getPrice())*100));//分为单位
                params.setCurrency("CNY");
                // Quantity is fixed at one.
                params.setBuyNum(1);
                params.setServerId(mrPayEntity.getServerid());
                params.setServerName(mrPayEntity.getServerName());
                params.setRoleId(mrPayEntity.getRoleid());
                params.setRoleName(mrPayEntity.getRolename());
                // The extension is a fixed prefix, then '#', then the order number cno, so order
                // "A1" ends in "#A1".
                params.setExtension("YOUR_APP_ID#"+thirdResponsePayData.getCno());
                // The notify URL is fixed in code rather than taken from the pay data.
                params.setPayNotifyUrl("https://api3.pay-server.example/pay/index.php?ct=syvadorPay&ac=response&from=android");
                MelreDorPay.getInstance().pay(activity, params);
            }
        });
    }

    @Override
    public void sendRoleCreateData(Activity activity, MrRoleEntity roleEntity) {
        // Role creation is submitted only when the channel supports "submitExtraData"; otherwise
        // nothing is sent.
        if (MelreDorUser.getInstance().isSupport("submitExtraData")) {
            MLUserExtraData roleCreateData = new MLUserExtraData();
            roleCreateData.setParam("eventName", "createRole");
            roleCreateData.setParam("roleId", roleEntity.getRoleid());
            roleCreateData.setParam("roleName", roleEntity.getRoleName());
            roleCreateData.setParam("serverId", roleEntity.getServerId());
            roleCreateData.setParam("serverName", roleEntity.getServerName());
            roleCreateData.setParam("roleLevel", roleEntity.getRoleLevel());
            roleCreateData.setParam("vipLevel", roleEntity.getVipLevel());
            // roleCTime is the device clock at submit time in epoch milliseconds, not a server
            // creation time.
            roleCreateData.setParam("roleCTime", String.valueOf(System.currentTimeMillis()));
            MelreDorUser.getInstance().submitExtraData(roleCreateData);
        }
    }

    /**
     * Level changes are not sent to the channel.
     */
    @Override
    public void sendRoleLevelData(Context context, MrRoleEntity roleEntity) {

    }

    @Override
    public void sendRoleLoginData(Activity activity, MrRoleEntity roleEntity) {
        // Sends the same role fields as role creation, under event "enterGame" and without a
        // creation time.
        if (MelreDorUser.getInstance().isSupport("submitExtraData")) {
            MLUserExtraData playerLoginData = new MLUserExtraData();
            playerLoginData.setParam("eventName", "enterGame");
            playerLoginData.setParam("roleId", roleEntity.getRoleid());
            playerLoginData.setParam("roleName", roleEntity.getRoleName());
            playerLoginData.setParam("serverId", roleEntity.getServerId());
            playerLoginData.setParam("serverName", roleEntity.getServerName());
            playerLoginData.setParam("roleLevel", roleEntity.getRoleLevel());
            playerLoginData.setParam("vipLevel", roleEntity.getVipLevel());
            MelreDorUser.getInstance().submitExtraData(playerLoginData);
        }
    }

    /**
     * VIP level changes are not sent to the channel.
     */
    @Override
    public void sendRoleVipLevelData(Context context, MrRoleEntity roleEntity) {

    }

    /**
     * Returns true to signal that this adapter provides its own exit prompt through
     * showExitGameDialog.
     */
    @Override
    public boolean hasExitGameDialog() {
        return true;
    }

    @Override
    public void showExitGameDialog(final Activity activity) {
        // If the channel supports "exit", its own exit flow runs on the main thread; otherwise a
        // local dialog asks the player, where confirm ends the process and cancel only closes the
        // dialog.
        if (MelreDorUser.getInstance().isSupport("exit")) {
            MelreDorSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    MelreDorUser.getInstance().exit();
                }
            });
        } else {
            MrAlertDialog dialog = new MrAlertDialog(activity);
            dialog.setContent("确认退出游戏吗？");
            dialog.setTitle("提示");
            dialog.setConfirmButton("确认", new MrAlertDialog.OnClickListener() {
                @Override
                public void onClick(MrAlertDialog dialog) {
                    dialog.dismiss();
                    MrAppUtil.exitGameProcess(activity);
                }
            });
            dialog.setCancelButton("取消", new MrAlertDialog.OnClickListener() {
                @Override
                public void onClick(MrAlertDialog dialog) {
                    dialog.dismiss();
                }
            });
            dialog.show();

        }
    }

    @Override
    public void onStart(Activity activity) {
        // Start, stop, destroy, pause, resume and restart forward straight to MelreDorSDK;
        // onCreate is empty because init already called the channel's onCreate.
        MelreDorSDK.getInstance().onStart();
    }

    @Override
    public void onStop(Activity activity) {
        MelreDorSDK.getInstance().onStop();
    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {
        MelreDorSDK.getInstance().onDestroy();
    }

    /**
     * Nothing is done at application creation for this channel.
     */
    @Override
    public void applicationOnCreate(Context context) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results, new intents, configuration changes and permission results are passed
        // through unchanged.
        MelreDorSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void handleIntent(Intent intent) {
        MelreDorSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        MelreDorSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onPause(Activity activity) {
        MelreDorSDK.getInstance().onPause();
    }

    @Override
    public void onResume(Activity activity) {
        MelreDorSDK.getInstance().onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        MelreDorSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart(Activity activity) {
        MelreDorSDK.getInstance().onRestart();
    }

    /**
     * Builds a third-party login request with login type "syvador" and sends it through
     * CommonMrSdk with a presenter whose results go to ThirdMrLoginCallback.
     */
    private void startThirdMrLogin(Context context, MelreDorToken token) {
        TencentLoginInfo tencentLoginInfo = new TencentLoginInfo();
        tencentLoginInfo.setLoginType("syvador");
        // The open id carries the same "syvador" prefix as the login type, so channel user 123
        // becomes "syvador123".
        tencentLoginInfo.setOpenId("syvador" + token.getUserID());

        // The callback is an inner-class instance, so it reads this adapter's current
        // loginCallback when the server answers.
        MrThirdLoginPresent loginPresenter = new MrThirdLoginPresent(context , new ThirdMrLoginCallback());
        CommonMrSdk.getInstance().thirdLogin(context , loginPresenter , tencentLoginInfo);
    }

    /**
     * 第三方登录回调
     */
    class ThirdMrLoginCallback implements MrCallback<ThirdResponseLoginData> {

        /**
         * A server login failure goes to the pending caller; the field is not cleared on this
         * path.
         */
        @Override
        public void onFail(MrError error) {
            if (loginCallback != null) {
                loginCallback.onFail(error);
            }
        }

        @Override
        public void onSuccess(final ThirdResponseLoginData thirdResponseLoginData) {
            // Login success is held back until the force-update check answers;
            // thirdResponseLoginData is passed straight to loginCallback, which requires it to be
            // a ResponseLoginData.
            MrIsForceUpdatePresenter isForceUpdatePresenter = new MrIsForceUpdatePresenter(act, new MrCallback<Boolean>() {
                @Override
                public void onFail(MrError error) {
                    // If the check itself fails, a dialog offers only to exit the game, so the
                    // login callback is not completed on this path.
                    AlertDialog.Builder builder = new AlertDialog.Builder(act);
                    builder.setMessage("网络异常，请检查网络再次尝试。");
                    builder.setTitle("提示");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            MrAppUtil.exitGameProcess(act);
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    // Both flags are off so neither an outside touch nor the back key closes the
                    // dialog, which leaves confirm and process exit as the only way out.
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.setCancelable(false);
                    alertDialog.show();
                }

                @Override
                public void onSuccess(Boolean isForceUpdate) {
                    // With no forced update the login is delivered once and the field cleared, so
                    // a repeated answer cannot reach the game again; with a forced update,
                    // DialogManager shows its dialogs instead and the login is not delivered.
                    if (!isForceUpdate) {
                        if (loginCallback != null) {
                            loginCallback.onSuccess(thirdResponseLoginData);
                            loginCallback = null;
                        }
                    } else {
                        DialogManager manager = DialogManager.getInstance();
                        manager.showDialogs();
                    }
                }
            });
            // The check starts only here; the callbacks above run when it answers.
            isForceUpdatePresenter.doIsNeedUpdate();
        }
    }
}
