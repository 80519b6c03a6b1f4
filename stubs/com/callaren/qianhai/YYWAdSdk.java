/*
 * Stand-in for the YouYiWan (qianhai) ad SDK: records each event with what it was given, e.g.
 * "register 10001", "roleCreate r1", "pay 6".
 */
package com.callaren.qianhai;

import android.content.Context;

import com.callaren.sdk.entity.MrPayEntity;
import com.callaren.sdk.entity.MrRoleEntity;
import com.callaren.sdk.entity.response.ResponseLoginData;

import java.util.ArrayList;
import java.util.List;

public final class YYWAdSdk {
    private static final List<String> events = new ArrayList<>();

    private YYWAdSdk() {
    }

    public static void activate(Context context) {
        events.add("activate");
    }

    public static void registerEvent(Context context, ResponseLoginData data) {
        events.add("register " + data.getUid());
    }

    public static void loginEvent(Context context, ResponseLoginData data) {
        events.add("login " + data.getUid());
    }

    public static void roleCreateEvent(Context context, MrRoleEntity role) {
        events.add("roleCreate " + role.getRoleid());
    }

    public static void roleLoginEvent(Context context, MrRoleEntity role) {
        events.add("roleLogin " + role.getRoleid());
    }

    public static void roleLevelUpEvent(Context context, MrRoleEntity role) {
        events.add("roleLevelUp " + role.getRoleLevel());
    }

    public static void payEvent(Context context, MrPayEntity pay) {
        events.add("pay " + pay.getPrice());
    }

    public static List<String> getEvents() {
        return events;
    }

    public static void reset() {
        events.clear();
    }
}
