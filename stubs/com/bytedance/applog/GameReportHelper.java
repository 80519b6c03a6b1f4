/*
 * Stand-in for the ByteDance AppLog ad SDK's game event reporter: records each event as text,
 * e.g. "register mrgame true", "purchase ¥ true 6".
 */
package com.bytedance.applog;

import java.util.ArrayList;
import java.util.List;

public final class GameReportHelper {
    private static final List<String> events = new ArrayList<>();

    private GameReportHelper() {
    }

    public static void onEventRegister(String method, boolean isSuccess) {
        events.add("register " + method + " " + isSuccess);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        events.add("purchase " + currency + " " + isSuccess + " " + currencyAmount);
    }

    public static List<String> getEvents() {
        return events;
    }

    static void reset() {
        events.clear();
    }
}
