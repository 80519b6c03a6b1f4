/*
 * Holds the SDK-wide state in one instance: the Application set during attachBaseContext, the game
 * Activity and config params set by init, the game's listener, the plug-in's activity callback and
 * the last login verification token. Results from plug-ins come in through onResult,
 * onLoginResult, onSwitchAccount and onLogout and reach the listener when one is set. Activity
 * events reach the activity callback when one is set. Login verification posts to the MelreDor
 * server and stores the parsed token, which MelreDorPay later reads for the user ID.
 */
package com.melredor.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.melredor.MelreDorSDK;
import com.melredor.sdk.log.Log;
import com.melredor.sdk.verify.MelreDorToken;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MelreDor SDK核心：保存游戏的Activity和参数，转发生命周期给插件，回调结果给游戏。
 * 与MelreDorSDK是同一个实例（MelreDorSDK继承MLSDK）。
 */
public class MLSDK {

    private static final String TAG = "MLSDK";
    private static final String CONFIG_FILE = "melredor_config.properties";

    /**
     * Created lazily as a MelreDorSDK, so MelreDorSDK.getInstance can cast it.
     */
    private static MLSDK instance;

    private Application application;
    private Activity context;
    /**
     * Null until init runs, so getServerURL, and anything that posts to the server, needs init
     * first.
     */
    private MLSDKParams sdkParams;
    private MelreDorListener listener;
    private MLActivityCallbackAdapter activityCallback;
    /**
     * Null before a login is verified and after onLogout; a failed verification leaves a token
     * whose isSuc is false.
     */
    private MelreDorToken tokenData;

    protected MLSDK() {
    }

    public static MLSDK getInstance() {
        if (instance == null) {
            instance = new MelreDorSDK();
        }
        return instance;
    }

    void setApplication(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public Activity getContext() {
        return context;
    }

    //最近一次登录验证的结果
    public MelreDorToken getUToken() {
        return tokenData;
    }

    public String getServerURL() {
        return sdkParams.getString("MelreDor_ServerURL");
    }

    public void setSDKListener(MelreDorListener listener) {
        this.listener = listener;
    }

    public void setActivityCallback(MLActivityCallbackAdapter callback) {
        this.activityCallback = callback;
    }

    /**
     * Params are loaded before HuaWeiSDK.initSDK, so the plug-in receives them in the same call.
     */
    public void init(Activity activity) {
        this.context = activity;
        this.sdkParams = loadSDKParams(activity);
        HuaWeiSDK.getInstance().initSDK(activity, sdkParams);
    }

    /**
     * A missing or unreadable config file only logs an error and yields empty params, so every
     * getString then returns null.
     */
    private MLSDKParams loadSDKParams(Activity activity) {
        Properties configs = new Properties();
        try {
            InputStream in = activity.getAssets().open(CONFIG_FILE);
            configs.load(in);
            in.close();
        } catch (IOException e) {
            Log.e(TAG, "load " + CONFIG_FILE + " failed:" + e.getMessage());
        }
        return new MLSDKParams(configs);
    }

    public void runOnMainThread(Runnable runnable) {
        // Always posts, even from the main thread, so the runnable runs after the current message
        // has finished.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void onResult(int code, String msg) {
        Log.d(TAG, "onResult:" + code + " " + msg);
        if (listener != null) {
            listener.onResult(code, msg);
        }
    }

    /**
     * 渠道登录成功，把渠道参数交给MelreDor服务器验证
     */
    public void onLoginResult(Map<String, String> params) {
        if (listener != null) {
            listener.onLoginResult(params);
        }
        // The listener hears of the channel login before the verification request is sent; the
        // server's answer arrives later on the main thread.
        MLSDKTools.httpPost(getServerURL() + "/user/verify", params, new MLSDKTools.HttpCallback() {
            @Override
            public void onResult(String result) {
                tokenData = parseAuthResult(result);
                if (listener != null) {
                    listener.onAuthResult(tokenData);
                }
            }
        });
    }

    /**
     * A null result, a state other than 1 and a malformed body all give a failed token; only state
     * 1 with a data.userID gives a successful one.
     */
    private MelreDorToken parseAuthResult(String result) {
        if (result == null) {
            return new MelreDorToken();
        }
        try {
            JSONObject json = new JSONObject(result);
            if (json.optInt("state") != 1) {
                Log.e(TAG, "auth failed:" + json.optString("msg"));
                return new MelreDorToken();
            }
            JSONObject data = json.getJSONObject("data");
            return new MelreDorToken(data.getString("userID"));
        } catch (JSONException e) {
            Log.e(TAG, "auth result parse failed:" + e.getMessage());
            return new MelreDorToken();
        }
    }

    public void onSwitchAccount() {
        if (listener != null) {
            listener.onSwitchAccount();
        }
    }

    public void onLogout() {
        // Cleared so that a later order leaves out userID until the next verification.
        tokenData = null;
        if (listener != null) {
            listener.onLogout();
        }
    }

    /**
     * Each lifecycle method below forwards to activityCallback and does nothing when none is set.
     */
    public void onCreate() {
        if (activityCallback != null) {
            activityCallback.onCreate();
        }
    }

    public void onStart() {
        if (activityCallback != null) {
            activityCallback.onStart();
        }
    }

    public void onStop() {
        if (activityCallback != null) {
            activityCallback.onStop();
        }
    }

    public void onResume() {
        if (activityCallback != null) {
            activityCallback.onResume();
        }
    }

    public void onPause() {
        if (activityCallback != null) {
            activityCallback.onPause();
        }
    }

    public void onDestroy() {
        if (activityCallback != null) {
            activityCallback.onDestroy();
        }
    }

    public void onRestart() {
        if (activityCallback != null) {
            activityCallback.onRestart();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallback != null) {
            activityCallback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Intent intent) {
        if (activityCallback != null) {
            activityCallback.onNewIntent(intent);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (activityCallback != null) {
            activityCallback.onConfigurationChanged(newConfig);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityCallback != null) {
            activityCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
