package app.pay.order.info;

import android.app.Activity;

import com.xqi.ads.AdSlot;

import java.util.HashMap;
import java.util.Map;

import app.cache.core.core.util.AdPosition;
import app.pay.order2.QuotaTracker;
import core.platform.channel.api.AdInfo;

/**
 * The platform's pay controller. An order (from the game, or from the failed-pay dialog with the
 * slot that pays it as its type) is refused when it is over the player's spending quota, else
 * handed to the plugin of its type (type 0: the channel). Each result comes back here: a paid one
 * counts toward the quota, every one goes to the game's listener, and a failed pay of the
 * channel is offered to the failed-pay listener plugin.
 */
public final class AdController {
    public static final int RESULT_NO_PLUGIN = -2;
    public static final int RESULT_OVER_QUOTA = -4;
    /** The preferences file of the spending quota. */
    public static final String QUOTA_STORE = "pay_quota";
    private static final AdController INSTANCE = new AdController();
    private HashMap<String, String> orderTempInfo;
    private AdSlot.LoadListener payListener;

    private AdController() {
    }

    public static AdController getInstance() {
        return INSTANCE;
    }

    /** The game's listener of pay results. */
    public void setPayListener(AdSlot.LoadListener listener) {
        payListener = listener;
    }

    /** The parameters of the order in progress. */
    public HashMap<String, String> getOrderTempInfo() {
        return orderTempInfo;
    }

    public void orderPay(Map<String, ?> params) {
        HashMap<String, String> values = new HashMap<>();
        for (Map.Entry<String, ?> e : params.entrySet()) {
            if (e.getValue() != null) {
                values.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        PayFailOption option = new PayFailOption(values);
        orderTempInfo = PayFailOption.toParams(option);
        AdSlot slot = option.getType() == 0 ? AdInfo.getInstance().getChannel()
                : AdInfo.getInstance().getSlot(option.getType());
        if (slot == null) {
            option.setResultCode(RESULT_NO_PLUGIN);
            onResult(null, option);
        } else if (quota().checkQuota(option.getCount())) {
            option.setResultCode(RESULT_OVER_QUOTA);
            onResult(slot, option);
        } else {
            slot.showAd(AdPosition.getInstance().getActivity(), option);
        }
    }

    public void onResult(AdSlot slot, PayFailOption option) {
        int result = option.getResultCode();
        if (result == 0) {
            quota().recordAd(option);
        }
        if (payListener != null) {
            payListener.onLoaded(option);
        }
        AdSlot failListener = AdInfo.getInstance().getListener();
        if (result != 0 && result != RESULT_OVER_QUOTA && slot != null && slot == AdInfo.getInstance().getChannel()
                && failListener != null && option.getMode() != 2) {
            Activity activity = AdPosition.getInstance().getActivity();
            failListener.showAd(activity, option);
        }
    }

    private static QuotaTracker quota() {
        QuotaTracker quota = new QuotaTracker();
        quota.init(QUOTA_STORE);
        return quota;
    }
}
