/*
 * An Activity that drives the shared CommonMrSdk singleton the way a game would and records
 * progress in three package-visible fields that a caller can poll: inited, account and loggedOut.
 * onCreate starts init, which waits for the storage permission before anything else happens.
 * login, enterGame, buy, logout and exitGame all reach parts of CommonMrSdk that init creates, so
 * they can only be used after inited turns true. The lifecycle overrides forward resume, pause and
 * destroy to the SDK, which ignores them until init has finished.
 */
package com.syvador.fxcq.huawei.example;

import android.app.Activity;
import android.os.Bundle;

import com.callaren.common.CommonMrSdk;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.MrInitEntity;
import com.callaren.sdk.entity.MrPayEntity;
import com.callaren.sdk.entity.MrRoleEntity;
import com.callaren.sdk.entity.response.ResponseLoginData;

/**
 * The game's part: an Activity that uses CommonMrSdk as a game would, printing each result.
 */
public class GameActivity extends Activity {

    /**
     * Set only from init's success callback, so it stays false if init fails or the permission
     * callback never comes.
     */
    boolean inited;
    /**
     * Null until login succeeds, then the platform account handed to the success callback.
     */
    ResponseLoginData account;
    boolean loggedOut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new MrInitEntity with nothing set is passed, and this Activity both hosts the
        // permission request and receives the result.
        CommonMrSdk.getInstance().init(this, new MrInitEntity(), new MrCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                inited = true;
                print("init: success");
            }

            @Override
            public void onFail(MrError error) {
                print("init: failed, " + error.getMsg());
            }
        });
    }

    void login() {
        CommonMrSdk.getInstance().login(this, new MrCallback<ResponseLoginData>() {
            @Override
            public void onSuccess(ResponseLoginData data) {
                account = data;
                print("login: platform account uid " + data.getUid() + ", token " + data.getToken());
            }

            @Override
            public void onFail(MrError error) {
                print("login: failed, " + error.getMsg());
            }
        });
    }

    /**
     * Create is reported before login for the same role, and each report reaches the channel
     * adapter and then the ad plug-in.
     */
    void enterGame(MrRoleEntity role) {
        CommonMrSdk.getInstance().sendRoleCreateData(this, role);
        CommonMrSdk.getInstance().sendRoleLoginData(this, role);
    }

    void buy(MrPayEntity item) {
        CommonMrSdk.getInstance().pay(this, item, new MrCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                print("pay: success");
            }

            @Override
            public void onFail(MrError error) {
                print("pay: failed, " + error.getMsg());
            }
        });
    }

    void logout() {
        CommonMrSdk.getInstance().logout(this, new MrCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                loggedOut = true;
                print("logout: success");
            }

            @Override
            public void onFail(MrError error) {
                print("logout: failed, " + error.getMsg());
            }
        });
    }

    void exitGame() {
        CommonMrSdk.getInstance().showExitGameDialog(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonMrSdk.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CommonMrSdk.getInstance().onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommonMrSdk.getInstance().onDestroy(this);
    }

    /**
     * Static, so the anonymous callbacks and outside callers print the same way, each line
     * prefixed with "[game] ".
     */
    static void print(String line) {
        System.out.println("[game] " + line);
    }
}
