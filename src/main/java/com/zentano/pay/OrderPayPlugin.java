/*
 * Provides an ad slot that marks itself loaded as soon as a request is allowed, with no fetch step
 * in this class, and then shows a non-cancelable prompt dialog offering two pay actions backed by
 * slots 11 and 10. showAd builds the dialog with createDialog, wires the primary click through
 * showDialogWithId11 and the alternate click through showDialogWithId10, and shows the dialog only
 * when both backing slots are loaded. Showing the dialog, either pay click and the close control
 * each send an analytics event built from device identity values plus fields of the controller's
 * shared order temp map. A loaded callback on either backing slot dismisses the dialog, and
 * closing reports result code 2 through show.
 */
package com.zentano.pay;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.cellinfo.DeviceInfo;
import com.dj.analytics.AnalyticsManager;
import com.payreport.PayNotifier;
import com.xqi.ads.AdSlot;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.cache.core.core.util.AdPosition;
import app2.sdk.core.common.util.JsonUtil;
import app.config.remote.client.log.Logger2;
import app.pay.order.info.AdController;
import core.platform.channel.api.AdInfo;
import app.pay.order.info.PayFailOption;
import app.pay.order2.PromptDialog;

/**
 * Slot registered with the AdInfo singleton whose dialog depends on two other slots, looked up by
 * id 10 and 11, being loaded at show time.
 */
public class OrderPayPlugin extends AdSlot {

    /**
     * Fixed id of this slot, distinct from the ids 10 and 11 that the dialog helpers look up
     * through AdInfo.getSlot.
     */
    @Override
    public int getSlotId() {
        return 2;
    }

    @Override
    public boolean requestAd(Context context) {
        // An already loaded slot returns true right away, without registering its listener again
        // or repeating onLoadSuccess.
        if (isLoaded()) {
            return true;
        } else if (canRequest(context)) {
            // Registers this slot with AdInfo and reports success in the same call, so requestAd
            // completes synchronously and returns true whenever canRequest passes.
            AdInfo.getInstance().setListener(this);
            onLoadSuccess();
            return true;
        }
        // Reached only when the slot is not loaded and canRequest refuses; nothing is registered
        // in that case.
        return false;
    }

    @Override
    public String getPlacementId() {
        // The placement id is decoded again on every call rather than kept in a field.
        return StringDecoder2.instance(new byte[]{}, 172);
    }

    @Override
    public int getPriority(){
        return 13;
    }

    @Override
    public void showAd(final Activity activity, final PayFailOption adInfo) {
        // Without a prior successful requestAd the slot reports result code -2 through show and
        // returns before any dialog is built, so neither backing slot is touched.
        if (!isLoaded()) {
            adInfo.setResultCode(-2);
            show(adInfo);
            return;
        }

        // One dialog instance is built first so that both helpers attach their listeners to the
        // same object that is shown below.
        final PromptDialog promptDialog = this.createDialog(adInfo);
        // Both helpers run before the combined check, slot 11 first, so each one attaches its
        // listeners whenever its own slot is loaded, even if the other helper then returns false.
        boolean s1 = this.showDialogWithId11(promptDialog, adInfo);
        boolean s2 = this.showDialogWithId10(promptDialog, adInfo);
        // Example: with slots 11 and 10 both loaded, s1 and s2 are true and the dialog is shown;
        // with only slot 11 loaded, s1 is true and s2 false, so the next branch notifies with 11;
        // with neither loaded, nothing is shown or reported.
        if (s1 && s2) {
            promptDialog.show();
            // The shared order temp map is read at show time; when it is null or empty the dialog
            // is still shown but no event is sent.
            HashMap<String, String> orderTempInfo = AdController.getInstance().getOrderTempInfo();
            if (orderTempInfo != null && !orderTempInfo.isEmpty()){
                HashMap<String, Object> param = new HashMap<>();
                // Each value is copied into the event under its own key; a key absent from the
                // temp map yields a null value in param, because HashMap.get returns null.
                String appIdentity = DeviceInfo.getAppIdentity();
                param.put(StringDecoder2.instance(new byte[]{}, 119), appIdentity);
                String hashKey = DeviceInfo.getHashKey();
                param.put(StringDecoder.decode(new byte[]{}, 128), hashKey);
                Object priority = orderTempInfo.get(StringDecoder2.instance(new byte[]{}, 220));
                param.put(StringDecoder.decode(new byte[]{}, 70), priority);
                Object ad_id = orderTempInfo.get(StringDecoder2.instance(new byte[]{}, 225));
                param.put(StringDecoder2.instance(new byte[]{}, 70), ad_id);
                Object imsi = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 77));
                param.put(StringDecoder.decode(new byte[]{}, 60), imsi);
                Object stat = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 133));
                param.put(StringDecoder2.instance(new byte[]{}, 96), stat);
                Object filter = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 205));
                param.put(StringDecoder.decode(new byte[]{}, 245), filter);

                // The extras JSON is merged last, so any of its keys that match an earlier entry
                // overwrite that entry.
                String extras = orderTempInfo.get(StringDecoder2.instance(new byte[]{}, 129));
                if (extras != null && extras.length() > 0){
                    try {
                        Map<String, String> map = JsonUtil.parseMap(extras);
                        param.putAll(map);
                    } catch (Exception e){
                        String tip = StringDecoder.decode(new byte[]{}, 147) + e.toString();
                        Logger2.log(StringDecoder.decode(new byte[]{}, 123), tip);
                    }
                }
                // The event uses the context held by AdPosition, not the Activity passed to
                // showAd.
                AnalyticsManager.getInstance().event(AdPosition.getInstance().getContext(), StringDecoder2.instance(new byte[]{}, 30), param);
            }
        } else if (s1 || s2) {
            // When exactly one backing slot is ready, the notifier receives the option's mode,
            // code, message and title along with the id of the ready slot, 11 or 10.
            PayNotifier.notify(adInfo.getMode(), adInfo.getCode(), s1 ? 11 : 10, adInfo.getMessage(), adInfo.getTitle());
        }

    }

    /**
     * Prepares the alternate pay action on slot 10 and returns false, leaving the dialog
     * untouched, when that slot is missing or not loaded. Otherwise it sets a dismiss-on-load
     * listener on the slot, a mode 2 type 10 copy of the option, and the dialog's alternate click
     * handler, then returns true.
     */
    public final boolean showDialogWithId10(PromptDialog promptDialog, final PayFailOption option) {

        AdSlot slot = AdInfo.getInstance().getSlot(10);
        if (slot == null || !slot.isLoaded()) {
            return false;
        }

        // When slot 10 reports onLoaded, the captured prompt dialog is dismissed; the null check
        // guards that captured reference.
        slot.setListener(new AdSlot.LoadListener() {
            @Override
            public void onLoaded(PayFailOption adInfo) {
                if (promptDialog != null) {
                    promptDialog.dismiss();
                }
            }
        });

        // The option is copied through its parameter map into a new PayFailOption, so setting mode
        // 2 and type 10 here does not change the caller's option, which showAd and the close
        // handlers keep using.
        HashMap<String, String> params = PayFailOption.toParams(option);
        final PayFailOption failOption = new PayFailOption(params);
        failOption.setMode(2);
        failOption.setType(10);

        promptDialog.setOnAlternateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A raw Map is used because it holds Integer values (mode, code, status) next to
                // String values (name, message, title, extras).
                Map payParams = new HashMap<>();
                Integer mode = failOption.getMode();
                payParams.put(StringDecoder.decode(new byte[]{}, 5), mode);
                Integer code = failOption.getCode();
                payParams.put(StringDecoder2.instance(new byte[]{}, 173), code);
                // The ad name is read from the original option, while the other fields come from
                // the type 10 copy.
                String adName = option.getAdName();
                payParams.put(StringDecoder.decode(new byte[]{}, 144), adName);
                Integer statusPay = failOption.getStatus();
                payParams.put(StringDecoder2.instance(new byte[]{}, 236), statusPay);
                String msg = failOption.getMessage();
                payParams.put(StringDecoder2.instance(new byte[]{}, 216), msg);
                String title = failOption.getTitle();
                payParams.put(StringDecoder2.instance(new byte[]{}, 182), title);
                // Extras are copied after the fixed fields, so an extras key equal to one of them
                // replaces that value in the pay request.
                HashMap<String, String> extras = failOption.getExtras();
                if (extras != null && !extras.isEmpty()){
                    Set<String> keys = extras.keySet();
                    for (String key : keys){
                        payParams.put(key, extras.get(key));
                    }
                }
                // The pay request goes out before the analytics block, and the temp map below is
                // read after orderPay, so the event reflects the map as it stands after that call.
                AdController.getInstance().orderPay(payParams);

                HashMap<String, String> orderTempInfo = AdController.getInstance().getOrderTempInfo();
                if (orderTempInfo != null && !orderTempInfo.isEmpty()){
                    HashMap<String, Object> param = new HashMap<>();
                    String appIdentity = DeviceInfo.getAppIdentity();
                    param.put(StringDecoder2.instance(new byte[]{}, 164), appIdentity);
                    String hashKey = DeviceInfo.getHashKey();
                    param.put(StringDecoder2.instance(new byte[]{}, 88), hashKey);
                    Object priority = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 1));
                    param.put(StringDecoder.decode(new byte[]{}, 68), priority);
                    Object trigger = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 217));
                    param.put(StringDecoder2.instance(new byte[]{}, 160), trigger);
                    Object param1 = orderTempInfo.get(StringDecoder2.instance(new byte[]{}, 77));
                    param.put(StringDecoder.decode(new byte[]{}, 103), param1);
                    Object sour = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 82));
                    param.put(StringDecoder2.instance(new byte[]{}, 126), sour);
                    Object refer = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 175));
                    param.put(StringDecoder2.instance(new byte[]{}, 105), refer);
                    // The literal "10" marks this event as coming from the alternate, slot 10,
                    // action.
                    String type = String.valueOf(10);
                    param.put(StringDecoder.decode(new byte[]{}, 130), type);

                    String extras1 = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 95));
                    // As in showAd, an empty or absent extras string skips parsing, and a parse
                    // failure is only logged.
                    if (extras1 != null && extras1.length() > 0){
                        try {
                            Map<String, String> map = JsonUtil.parseMap(extras1);
                            param.putAll(map);
                        } catch (Exception e){
                            String tip = StringDecoder.decode(new byte[]{}, 111) + e.toString();
                            Logger2.log(StringDecoder.decode(new byte[]{}, 56), tip);
                        }
                    }
                    AnalyticsManager.getInstance().event(AdPosition.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 158), param);
                }

            }
        });
        return true;
    }

    /**
     * Builds the prompt dialog from the AdPosition context with the option's code and ad name, and
     * wires its close control, which is looked up by resource name in the app's package. Returns
     * null when the dialog has no window, so no close control can be found.
     */
    public final PromptDialog createDialog(final PayFailOption option) {
        final PromptDialog promptDialog = new PromptDialog(AdPosition.getInstance().getContext(), option.getCode(), option.getAdName());
        // Setting cancelable to false stops the back key from closing the dialog, leaving the
        // close control and the slot load listeners as the ways it is dismissed.
        promptDialog.setCancelable(false);
        String dialogTitle = StringDecoder2.instance(new byte[]{}, 242);
        promptDialog.setTitle(dialogTitle);

        // The early null return also skips setPriority, so a windowless dialog never receives the
        // option's priority.
        if (promptDialog.getWindow() == null){
            return null;
        }

        Window window = promptDialog.getWindow();
        Resources resources = AdPosition.getInstance().getContext().getResources();
        String appPackageName = DeviceInfo.getAppPackageName();
        String idStr = StringDecoder2.instance(new byte[]{}, 185);
        // getIdentifier returns 0 when no resource of that name and type exists in the package; a
        // null result from findViewById then moves the code to the ImageView branch.
        int id = resources.getIdentifier(idStr, StringDecoder.decode(new byte[]{}, 252), appPackageName);

        ImageButton close = (ImageButton) window.findViewById(id);
        if (close != null) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing reads the shared temp map at click time and, when it has entries,
                    // sends a close event built the same way as the show event.
                    HashMap<String, String> orderTempInfo = AdController.getInstance().getOrderTempInfo();
                    if (orderTempInfo != null && !orderTempInfo.isEmpty()){
                        HashMap<String, Object> param = new HashMap<>();
                        String appIdentity = DeviceInfo.getAppIdentity();
                        param.put(StringDecoder.decode(new byte[]{}, 114), appIdentity);
                        String hashKey = DeviceInfo.getHashKey();
                        param.put(StringDecoder.decode(new byte[]{}, 114), hashKey);
                        Object priority = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 105));
                        param.put(StringDecoder.decode(new byte[]{}, 232), priority);
                        Object name = orderTempInfo.get(StringDecoder2.instance(new byte[]{}, 118));
                        param.put(StringDecoder.decode(new byte[]{}, 184), name);
                        Object od = orderTempInfo.get(StringDecoder2.instance(new byte[]{}, 91));
                        param.put(StringDecoder2.instance(new byte[]{}, 140), od);
                        Object time = orderTempInfo.get(StringDecoder2.instance(new byte[]{}, 76));
                        param.put(StringDecoder2.instance(new byte[]{}, 125), time);
                        Object absent = orderTempInfo.get(StringDecoder2.instance(new byte[]{}, 145));
                        param.put(StringDecoder2.instance(new byte[]{}, 108), absent);
                        Object source = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 69));
                        param.put(StringDecoder.decode(new byte[]{}, 58), source);

                        // The close event merges its JSON extras with the same rules as the other
                        // events: overwrite on matching keys, skip when the string is empty, log
                        // and continue on a parse error.
                        String extras2 = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 205));
                        if (extras2 != null && extras2.length() > 0){
                            try {
                                Map<String, String> map = JsonUtil.parseMap(extras2);
                                param.putAll(map);
                            } catch (Exception e){
                                String tip = StringDecoder2.instance(new byte[]{}, 69) + e.toString();
                                Logger2.log(StringDecoder2.instance(new byte[]{}, 203), tip);
                            }
                        }
                        AnalyticsManager.getInstance().event(AdPosition.getInstance().getContext(), StringDecoder2.instance(new byte[]{}, 247), param);
                    }
                    // Result code 2 is reported through show before the dialog is dismissed;
                    // compare -2, which showAd uses when the slot is not loaded.
                    option.setResultCode(2);
                    OrderPayPlugin.this.show(option);
                    promptDialog.dismiss();
                }
            });
        } else {
            // No ImageButton close control in the layout: look for an ImageView instead
            Window win2 = promptDialog.getWindow();
            Resources res2 = AdPosition.getInstance().getContext().getResources();
            String aPack2 = DeviceInfo.getAppPackageName();
            // The fallback looks up a second resource name and type, so layouts whose close
            // control is an ImageView still get a close handler.
            String id2Str = StringDecoder2.instance(new byte[]{}, 250);
            String type = StringDecoder2.instance(new byte[]{}, 22);
            int id2 = res2.getIdentifier(id2Str, type, aPack2);
            ImageView close2 = (ImageView) win2.findViewById(id2);
            // This debug line is logged whether or not the ImageView is found.
            Logger2.debug(StringDecoder2.instance(new byte[]{}, 252), StringDecoder.decode(new byte[]{}, 104));
            // If neither close control exists, no close handler is attached, and the dialog closes
            // only through dismiss calls made by the slot load listeners.
            if (close2 != null) {
                close2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Logger2.debug(StringDecoder2.instance(new byte[]{}, 241), StringDecoder2.instance(new byte[]{}, 127));
                        HashMap<String, String> orderTempInfo = AdController.getInstance().getOrderTempInfo();
                        if (orderTempInfo != null && !orderTempInfo.isEmpty()){
                            HashMap<String, Object> param = new HashMap<>();
                            String appIdentity = DeviceInfo.getAppIdentity();
                            param.put(StringDecoder.decode(new byte[]{}, 166), appIdentity);
                            String hashKey = DeviceInfo.getHashKey();
                            param.put(StringDecoder2.instance(new byte[]{}, 82), hashKey);
                            Object priority = orderTempInfo.get(StringDecoder2.instance(new byte[]{}, 17));
                            param.put(StringDecoder.decode(new byte[]{}, 241), priority);
                            Object od = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 43));
                            param.put(StringDecoder2.instance(new byte[]{}, 97), od);
                            Object in = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 51));
                            param.put(StringDecoder2.instance(new byte[]{}, 186), in);
                            Object is = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 255));
                            param.put(StringDecoder.decode(new byte[]{}, 59), is);
                            Object pid = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 109));
                            param.put(StringDecoder2.instance(new byte[]{}, 110), pid);
                            Object sou = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 73));
                            param.put(StringDecoder.decode(new byte[]{}, 46), sou);

                            String extras3 = orderTempInfo.get(StringDecoder2.instance(new byte[]{}, 167));
                            if (extras3 != null && extras3.length() > 0){
                                try {
                                    Map<String, String> map = JsonUtil.parseMap(extras3);
                                    param.putAll(map);
                                } catch (Exception e){
                                    String tip = StringDecoder.decode(new byte[]{}, 181) + e.toString();
                                    Logger2.log(StringDecoder2.instance(new byte[]{}, 137), tip);
                                }
                            }
                            AnalyticsManager.getInstance().event(AdPosition.getInstance().getContext(), StringDecoder2.instance(new byte[]{}, 123), param);
                        }
                        // The ImageView path ends exactly as the ImageButton path does: result
                        // code 2, then show, then dismiss.
                        option.setResultCode(2);
                        OrderPayPlugin.this.show(option);
                        promptDialog.dismiss();
                    }
                });
            }
        }
        // The option's priority is applied only after the close wiring, and only for dialogs that
        // have a window.
        promptDialog.setPriority(option.getPriority());

        return promptDialog;
    }

    /**
     * Mirrors showDialogWithId10 for slot 11. It returns false, leaving the dialog untouched, when
     * the slot is missing or not loaded; otherwise it sets the dismiss-on-load listener, a mode 2
     * type 11 copy of the option, and the dialog's primary click handler, then returns true.
     */
    public final boolean showDialogWithId11(final PromptDialog promptDialog, final PayFailOption option) {
        AdSlot slot = AdInfo.getInstance().getSlot(11);
        if (slot == null || !slot.isLoaded()) {
            return false;
        }

        slot.setListener(new AdSlot.LoadListener() {
            @Override
            public void onLoaded(PayFailOption adInfo) {
                if (promptDialog != null) {
                    promptDialog.dismiss();
                }
            }
        });

        // The same copy through toParams keeps the caller's option unchanged while the copy is
        // marked mode 2 and type 11.
        HashMap<String, String> params = PayFailOption.toParams(option);
        final PayFailOption failOption = new PayFailOption(params);
        failOption.setMode(2);
        failOption.setType(11);

        promptDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map payParams = new HashMap<>();
                Integer mode = failOption.getMode();
                payParams.put(StringDecoder.decode(new byte[]{}, 94), mode);
                Integer code = failOption.getCode();
                payParams.put(StringDecoder.decode(new byte[]{}, 180), code);
                String adName = option.getAdName();
                payParams.put(StringDecoder.decode(new byte[]{}, 158), adName);
                Integer statusPay = failOption.getStatus();
                payParams.put(StringDecoder2.instance(new byte[]{}, 99), statusPay);
                String msg = failOption.getMessage();
                payParams.put(StringDecoder.decode(new byte[]{}, 236), msg);
                String title = failOption.getTitle();
                payParams.put(StringDecoder.decode(new byte[]{}, 53), title);
                // Extras are added after the fixed pay fields, so an extras key matching one of
                // them wins.
                HashMap<String, String> extras = failOption.getExtras();
                if (extras != null && !extras.isEmpty()){
                    Set<String> keys = extras.keySet();
                    for (String key : keys){
                        payParams.put(key, extras.get(key));
                    }
                }
                // As with the alternate action, orderPay is called first and the temp map is read
                // afterwards for the analytics event.
                AdController.getInstance().orderPay(payParams);

                HashMap<String, String> orderTempInfo = AdController.getInstance().getOrderTempInfo();
                if (orderTempInfo != null && !orderTempInfo.isEmpty()){
                    HashMap<String, Object> param = new HashMap<>();
                    String appIdentity = DeviceInfo.getAppIdentity();
                    param.put(StringDecoder2.instance(new byte[]{}, 97), appIdentity);
                    String hashKey = DeviceInfo.getHashKey();
                    param.put(StringDecoder2.instance(new byte[]{}, 170), hashKey);
                    Object priority = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 119));
                    param.put(StringDecoder.decode(new byte[]{}, 119), priority);
                    Object trigger = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 88));
                    param.put(StringDecoder.decode(new byte[]{}, 205), trigger);
                    Object param2 = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 174));
                    param.put(StringDecoder.decode(new byte[]{}, 47), param2);
                    Object sour = orderTempInfo.get(StringDecoder2.instance(new byte[]{}, 238));
                    param.put(StringDecoder2.instance(new byte[]{}, 29), sour);
                    Object refer = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 13));
                    param.put(StringDecoder2.instance(new byte[]{}, 170), refer);
                    // The literal "11" marks this event as coming from the primary, slot 11,
                    // action.
                    String type = String.valueOf(11);
                    param.put(StringDecoder.decode(new byte[]{}, 103), type);

                    String extras1 = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 175));
                    // An empty or missing extras string skips parsing; a parse failure is logged
                    // and the event still goes out without the extras.
                    if (extras1 != null && extras1.length() > 0){
                        try {
                            Map<String, String> map = JsonUtil.parseMap(extras1);
                            param.putAll(map);
                        } catch (Exception e){
                            String tip = StringDecoder2.instance(new byte[]{}, 87) + e.toString();
                            Logger2.log(StringDecoder2.instance(new byte[]{}, 114), tip);
                        }
                    }
                    AnalyticsManager.getInstance().event(AdPosition.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 132), param);
                }
            }
        });
        return true;
    }

}
