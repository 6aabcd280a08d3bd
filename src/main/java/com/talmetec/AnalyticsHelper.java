/*
 * Static facade over the AnalyticsManager singleton, fetched afresh on each call. The event-style
 * methods first read AdPosition's current name and pass it as the leading argument. The page,
 * purchase, item-use, bonus, pay, level and profile methods forward their arguments without that
 * name. No method keeps state or checks its inputs.
 */
package com.talmetec;

import com.dj.analytics.AnalyticsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import app.cache.core.core.util.AdPosition;

public final class AnalyticsHelper {
    public static void recordEvent(String event, String label) {
        // AdPosition's name is read on every call, so a name change applies to each later event.
        AnalyticsManager.getInstance().event(AdPosition.getInstance().getName(), event, label);
    }

    public static void recordEventName(String event) {
        AnalyticsManager.getInstance().event(AdPosition.getInstance().getName(), event);
    }

    /**
     * Only the map's keys are sent, and its values are dropped. The list follows HashMap iteration
     * order, which is unspecified, so {"a":"1","b":"2"} may arrive as [b, a].
     */
    public static void recordFirstLaunchEvent(HashMap<String, String> params) {
        Set<String> keys = params.keySet();
        ArrayList<String> keyList = new ArrayList<>();
        // Copying the keys into an ArrayList detaches the list sent from the live key set of
        // params.
        keyList.addAll(keys);
        AnalyticsManager.getInstance().setFirstLaunchEvent(AdPosition.getInstance().getName(), keyList);
    }

    public static void recordEventWithParams(String event, HashMap<String, String> params) {
        AnalyticsManager.getInstance().event(AdPosition.getInstance().getName(), event, params);
    }

    public static void recordEventValue(String event, HashMap<String, String> params, int value) {
        // The int value travels separately from the string params.
        AnalyticsManager.getInstance().eventValue(AdPosition.getInstance().getName(), event, params, value);
    }

    public static void recordPageStart(String event) {
        // Unlike the event methods, the page start and end calls carry no AdPosition name.
        AnalyticsManager.getInstance().onPageStart(event);
    }

    public static void recordPageEnd(String event) {
        AnalyticsManager.getInstance().onPageEnd(event);
    }

    /**
     * 购买商品
     */
    public static void recordPurchase(String item, int amount, double price) {
        AnalyticsManager.getInstance().buy(item, amount, price);
    }

    /**
     * 使用物品
     */
    public static void recordItemUse(String item, int amount, double price) {
        AnalyticsManager.getInstance().use(item, amount, price);
    }

    public static void recordBonus(double amount, int coinType) {
        // This overload takes only an amount and a coin type. recordBonusWithItem sends the item
        // form instead.
        AnalyticsManager.getInstance().bonus(amount, coinType);
    }

    public static void recordBonusWithItem(String item, int amount, double price, int bonusType) {
        AnalyticsManager.getInstance().bonus(item, amount, price, bonusType);
    }

    public static void recordPay(double cash, double source, int coin) {
        // The three arguments are passed in the same order as received.
        AnalyticsManager.getInstance().pay(cash, source, coin);
    }

    public static void recordPayWithItem(double cash, String item, int amount, double price, int source) {
        AnalyticsManager.getInstance().pay(cash, item, amount, price, source);
    }

    /**
     * 开始一个关卡
     */
    public static void recordLevelStart(String level) {
        AnalyticsManager.getInstance().startLevel(level);
    }

    /**
     * 完成一个关卡
     */
    public static void recordLevelFinish(String level, String score) {
        AnalyticsManager.getInstance().finishLevel(level, score);
    }

    /**
     * 无法完成一个关卡
     */
    public static void recordLevelFail(String level, String score) {
        AnalyticsManager.getInstance().failLevel(level, score);
    }

    public static void recordProfileSignIn(String isGuest, String uid) {
        // isGuest is passed as a String, not as a boolean.
        AnalyticsManager.getInstance().profileSignIn(isGuest, uid);
    }

    public static void recordProfileSignInById(String uid) {
        // This overload sends only the uid, with no guest argument.
        AnalyticsManager.getInstance().profileSignIn(uid);
    }

    /**
     * 登出
     */
    public static void recordProfileSignOff() {
        AnalyticsManager.getInstance().profileSignOff();
    }

    /**
     * 设置用户当前的等级
     */
    public static void setPlayerLevel2(int level) {
        AnalyticsManager.getInstance().setPlayerLevel(level);
    }
}
