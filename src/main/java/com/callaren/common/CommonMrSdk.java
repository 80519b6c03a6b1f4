/*
 * A lazily created singleton between the game and two pluggable parts: the channel adapter and an
 * ad plug-in loaded by reflection. init creates both only inside the permission callback. Login,
 * logout, pay and the role reports then use them without null checks, so they require a finished
 * init, while the three lifecycle methods check first. Payment runs as a chain across presenters,
 * from pay through payByStatus to thirdPay. thirdPay stores the platform order in a field that the
 * channel adapter can read back during its own pay.
 */
package com.callaren.common;

import android.app.Activity;
import android.content.Context;

import com.callaren.common.api.AdApi;
import com.callaren.common.api.SdkApi;
import com.callaren.common.entity.pojo.TencentLoginInfo;
import com.callaren.common.entity.response.ThirdResponseLoginData;
import com.callaren.common.entity.response.ThirdResponsePayData;
import com.callaren.common.entity.response.ThirdResponsePayStatusData;
import com.callaren.common.present.login.MrThirdLoginPresent;
import com.callaren.common.present.pay.MrThirdPayPresent;
import com.callaren.common.present.pay.MrThirdPayStatusPresent;
import com.callaren.common.utils.PermissionGuidanceUtil;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.callback.MrPermsCallback;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.MrInitEntity;
import com.callaren.sdk.entity.MrPayEntity;
import com.callaren.sdk.entity.MrRoleEntity;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.model.MrPlatformModel;
import com.callaren.sdk.utils.MetadataHelper;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.permissions.Permission;
import com.callaren.syvador.SyvaDorSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏接入入口: drives the channel adapter (SdkApi) and the ad plug-in (AdApi) named by meta-data
 * MR_AD_PLUGIN, and makes the platform server calls (third login, pay status, order).
 */
public class CommonMrSdk {
    /**
     * Created on the first getInstance call; the synchronized getter keeps two threads from
     * creating two instances.
     */
    private static CommonMrSdk instance;

    /**
     * Null until init's permission callback runs; the lifecycle methods test it to skip calls made
     * earlier.
     */
    private SdkApi sdkApi;
    /**
     * Assigned before sdkApi in the same callback, so whenever sdkApi is non-null adApi is set
     * too, and the lifecycle methods need to test only sdkApi.
     */
    private AdApi adApi;
    /**
     * The last order passed to thirdPay; each later purchase overwrites it, and it is null before
     * the first.
     */
    private ThirdResponsePayData thirdResponsePayData;

    public static synchronized CommonMrSdk getInstance() {
        if (instance == null) {
            instance = new CommonMrSdk();
        }
        return instance;
    }

    /**
     * 初始化: the storage permissions first (the update download writes to external storage),
     * then the ad plug-in and the channel.
     */
    public void init(final Activity activity, final MrInitEntity entity, final MrCallback<Void> callback) {
        // Everything below runs only if the permission callback fires; otherwise neither part is
        // created and the game's init callback never hears anything.
        PermissionGuidanceUtil.request(activity, Permission.STORAGE, new MrPermsCallback() {
            @Override
            public void onPermissions() {
                String plugin = MetadataHelper.getAdPlugin(activity);
                MrLogger.d("CommonMrSdk ad plugin: " + plugin);
                try {
                    // Needs a public no-arg constructor, and a bad class name surfaces as
                    // IllegalStateException from inside the permission callback, so the game's
                    // callback gets neither success nor failure.
                    adApi = (AdApi) Class.forName(plugin).newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("MR_AD_PLUGIN " + plugin, e);
                }
                // The plug-in gets init, then activateApp, then startApp, all before the channel
                // adapter exists.
                adApi.init(activity);
                adApi.activateApp(activity);
                adApi.startApp(activity);
                // The channel adapter is always SyvaDorSdk, not read from meta-data, and the
                // game's init callback is handed to it unchanged.
                sdkApi = new SyvaDorSdk();
                sdkApi.init(activity, entity, callback);
            }
        });
    }

    public void login(final Activity activity, final MrCallback<ResponseLoginData> callback) {
        sdkApi.loginWithUI(activity, new MrCallback<ResponseLoginData>() {
            @Override
            public void onSuccess(ResponseLoginData data) {
                // The uid is set first, then exactly one event follows: registerEvent when isNew
                // (server value 1), loginEvent otherwise. The game hears success last.
                adApi.setUserUniqueID(data.getUid());
                if (data.isNew()) {
                    adApi.registerEvent(activity, data);
                } else {
                    adApi.loginEvent(activity, data);
                }
                callback.onSuccess(data);
            }

            @Override
            public void onFail(MrError error) {
                // A failed login goes straight back to the game and sends no ad event.
                callback.onFail(error);
            }
        });
    }

    /**
     * 第三方登录: the platform account for the channel account, answered to the presenter.
     */
    public void thirdLogin(Context context, MrThirdLoginPresent present, TencentLoginInfo loginInfo) {
        // Only the two login fields are sent, under the form keys loginType and openId.
        Map<String, String> params = new HashMap<>();
        params.put("loginType", loginInfo.getLoginType());
        params.put("openId", loginInfo.getOpenId());
        // A fresh entity per call is filled by the model and passed to the caller's presenter,
        // which answers its own callback.
        MrPlatformModel.post(context, "/user/thirdLogin", params, new ThirdResponseLoginData(), present);
    }

    public void logout(Context context, MrCallback<Void> callback) {
        sdkApi.logOut(context, callback);
    }

    /**
     * 支付: asks the platform whether pay is open; MrThirdPayStatusPresent goes on to payByStatus.
     */
    public void pay(Activity activity, MrPayEntity entity, MrCallback<Void> callback) {
        // Both pay requests send the same six fields built by payParams.
        MrPlatformModel.post(activity, "/pay/status", payParams(entity), new ThirdResponsePayStatusData(),
                new MrThirdPayStatusPresent(activity, entity, callback));
    }

    /**
     * Status 1 places the platform order (MrThirdPayPresent goes on to thirdPay); any other fails.
     */
    public void payByStatus(Activity activity, MrPayEntity entity, MrCallback<Void> callback, int status) {
        // Only exactly 1 places an order; 0 or any other value fails the game's callback with code
        // -1 and no server call.
        if (status == 1) {
            MrPlatformModel.post(activity, "/pay/order", payParams(entity), new ThirdResponsePayData(),
                    new MrThirdPayPresent(activity, entity, callback));
        } else {
            callback.onFail(new MrError(-1, "暂不支持支付"));
        }
    }

    /**
     * Keeps the platform order for the channel adapter and pays through the channel.
     */
    public void thirdPay(final Activity activity, final MrPayEntity entity, final MrCallback<Void> callback,
                         ThirdResponsePayData data) {
        // Stored before the channel pay starts, so the adapter can fetch it through
        // getThirdResponsePayData while paying.
        this.thirdResponsePayData = data;
        sdkApi.pay(activity, entity, new MrCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                // payEvent fires only on channel success and before the game's callback; a failure
                // sends no ad event.
                adApi.payEvent(activity, entity);
                callback.onSuccess(null);
            }

            @Override
            public void onFail(MrError error) {
                callback.onFail(error);
            }
        });
    }

    public ThirdResponsePayData getThirdResponsePayData() {
        return thirdResponsePayData;
    }

    /**
     * The role reports forward the same entity first to the channel adapter, then to the ad
     * plug-in.
     */
    public void sendRoleCreateData(Activity activity, MrRoleEntity entity) {
        sdkApi.sendRoleCreateData(activity, entity);
        adApi.roleCreate(activity, entity);
    }

    public void sendRoleLoginData(Activity activity, MrRoleEntity entity) {
        sdkApi.sendRoleLoginData(activity, entity);
        adApi.roleLogin(activity, entity);
    }

    public void sendRoleLevelData(Context context, MrRoleEntity entity) {
        sdkApi.sendRoleLevelData(context, entity);
        adApi.roleLevelUp(context, entity);
    }

    public void sendRoleVipLevelData(Context context, MrRoleEntity entity) {
        sdkApi.sendRoleVipLevelData(context, entity);
        adApi.roleVipLevelUp(context, entity);
    }

    public void showExitGameDialog(Activity activity) {
        sdkApi.showExitGameDialog(activity);
    }

    /**
     * The lifecycle calls reach the channel and the ad plug-in once init has created them; a game's
     * first onResume comes while init still waits for the permissions.
     */
    public void onResume(Activity activity) {
        if (sdkApi == null) {
            return;
        }
        sdkApi.onResume(activity);
        adApi.onResume(activity);
    }

    public void onPause(Activity activity) {
        if (sdkApi == null) {
            return;
        }
        sdkApi.onPause(activity);
        adApi.onPause(activity);
    }

    public void onDestroy(Activity activity) {
        if (sdkApi == null) {
            return;
        }
        // Only the channel adapter hears destroy, because AdApi declares no destroy callback.
        sdkApi.onDestroy(activity);
    }

    /**
     * Keys are the platform's form names. Each getter's value goes in as is, so an unset field is
     * put into the map as null, and price stays text such as "6".
     */
    private static Map<String, String> payParams(MrPayEntity entity) {
        Map<String, String> params = new HashMap<>();
        params.put("productid", entity.getProductid());
        params.put("price", entity.getPrice());
        params.put("serverid", entity.getServerid());
        params.put("serverName", entity.getServerName());
        params.put("roleid", entity.getRoleid());
        params.put("rolename", entity.getRolename());
        return params;
    }
}
