package com.game;

import android.content.Intent;

import com.account.RegisterActivity;
import com.jaltetro.XiaomiSdkManager;
import com.xqi.ads.AdSlot;

import java.util.HashMap;

import app.cache.service.ToastActivity;
import app.pay.order.info.AdController;
import app.pay.order.info.PayFailOption;
import core.platform.channel.account.AccountManager;
import core.platform.channel.api.AdInfo;
import core.platform.channel.api.ExitCallbackHolder;

/**
 * Part of the game stand-in: the game's calls to the game-center channel (sign-in, pay, exit,
 * channel banner) and to the account registration, made the way a game makes them.
 */
final class ChannelCalls {
    private ChannelCalls() {
    }

    static boolean call(final GameActivity game, String name, String arg) {
        AdSlot channel = AdInfo.getInstance().getChannel();
        switch (name) {
            case "login":
                XiaomiSdkManager.callLogin((XiaomiSdkManager) channel, game, new XiaomiSdkManager.ResultCallback() {
                    @Override
                    public void onSuccess(String sessionId) {
                        game.show("signed in: " + AccountManager.getInstance().getAccount());
                    }

                    @Override
                    public void onError(int code, String message) {
                        game.show("sign-in failed: " + code);
                    }
                });
                return true;
            case "buy":
                HashMap<String, Object> order = new HashMap<>();
                order.put(PayFailOption.KEY_PRODUCT, "gems");
                order.put(PayFailOption.KEY_ORDER, "order" + System.currentTimeMillis());
                order.put(PayFailOption.KEY_PRICE, arg != null ? arg : "600");
                order.put(PayFailOption.KEY_USER_INFO, "player");
                AdController.getInstance().setPayListener(o -> game.show("pay result: " + o.getResultCode()));
                AdController.getInstance().orderPay(order);
                return true;
            case "exit":
                ExitCallbackHolder.getInstance().openExitGame();
                return true;
            case "channelBanner":
                if ("hide".equals(arg)) {
                    XiaomiSdkManager.callHideBanner((XiaomiSdkManager) channel);
                } else {
                    XiaomiSdkManager.callShowBanner((XiaomiSdkManager) channel);
                }
                return true;
            case "register":
                ToastActivity.listener = account -> game.show("registered: " + account);
                game.startActivity(new Intent(game, RegisterActivity.class));
                return true;
            default:
                return false;
        }
    }
}
