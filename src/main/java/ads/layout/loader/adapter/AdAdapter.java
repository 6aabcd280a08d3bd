/*
 * Routes ad requests to per-kind agent fields by comparing info.getAdType() with decoded type
 * constants in loadAD, openAD, closeAD and clearTimeOutAd; subclasses assign the agents, and a
 * null agent makes its types a silent no-op. loadAD can defer itself through Clock.postDelayed,
 * either retrying every 2000 ms while baseInitAgent exists but is not initialized, or waiting once
 * for delayLoadAdTime seconds. loadAdSource starts that initialization, and openSplash hands the
 * same dispatcher to the splash agent. A type that no branch matches is reported through
 * info.onError, except in openAD's first branch, which is deliberately empty.
 */
package ads.layout.loader.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.strings.ActivityHost;
import ads.layout.loader.AdInfo;
import app.strings.TextDecoder;
import ads.layout.loader.agent.BaseAgent;
import ads.layout.loader.agent.BlockVisitor;
import ads.layout.loader.agent.Dispatcher;
import ads.layout.loader.agent.IntersitialAgent;
import ads.layout.loader.agent.ListVisitor;
import ads.layout.loader.agent.RewardVideoAgent;
import ads.layout.loader.agent.SplashAgent;
import ads.layout.loader.nativead.NativeAd;
import app2.sdk.core.common.util.Clock;
import app.config.remote.client.log.Logger2;

/**
 * Ad Adapter
 */
public abstract class AdAdapter {
    /**
     * Serves most types: five branches of loadAD (native, plain, feed, template, draw) and the
     * eight-type group in clearTimeOutAd, but no branch of openAD or closeAD.
     */
    public BlockVisitor baseMsgAgent;
    public ListVisitor baseBannerAgent;
    public SplashAgent baseSplashAgent;
    /**
     * Also handles the secondary variant, through loadSecondaryAd, showSecondaryAd and
     * closeSecondaryAd.
     */
    public IntersitialAgent baseIntersitialAgent;
    public RewardVideoAgent baseRewardVideoAgent;
    /**
     * Its initialized flag gates loadAD; when this field is null, loadAD never waits for
     * initialization.
     */
    public Dispatcher baseInitAgent;
    /**
     * Assigned while the object is being constructed by calling the overridable getLogTag, before
     * a subclass's own fields are initialized, so an override should return a constant rather than
     * read subclass fields.
     */
    public String TAG = getLogTag();

    /**
     * 获取Adapter名字
     */
    public abstract String getName();

    /**
     * 获取Log 标签
     */
    public String getLogTag(){
        return AdAdapter.class.getSimpleName();
    };

    /**
     * 初始化，返回是否成功
     */
    public boolean init(Activity context){
        // The default does nothing and reports success.
        return true;
    };

    public void onResume(){};
    public void onPause(){};
    public void onDestroy(){};
    public boolean onBackPressed(){
        return false;
    };

    /**
     * 加载广告；初始化未完成或设置了延迟时，稍后重试
     * @param info
     */
    public void loadAD(final AdInfo info){
        Logger2.logInfo(TAG, ActivityHost.decode(new byte[]{}, 21)+info.getAdType());
        String adType = info.getAdType();

        // There are two reasons to defer. When both hold, the init check wins, so the 2000 ms
        // retry is used and delayLoadAdTime stays untouched until initialization finishes.
        if(this.baseInitAgent != null && !this.baseInitAgent.initialized
                || delayLoadAdTime != 0
                ){
            Logger2.logInfo(TAG,info.getStatus()+ ActivityHost.decode(new byte[]{}, 157)+info.getAdType());
            Runnable run;
            long when;
            if(this.baseInitAgent != null && !this.baseInitAgent.initialized) {
                run = new Runnable() {
                    @Override
                    public void run() {
                        loadAD(info);
                    }
                };
                // Each rerun repeats the check, so loadAD keeps rescheduling itself every 2 s,
                // with no cap, until initialized becomes true.
                when = 2000L;
            }else{
                run = new Runnable() {
                    @Override
                    public void run() {
                        loadAD(info);
                    }
                };
                // The delay is in seconds: a value of 3 posts after 3000 ms. It is cleared before
                // posting, so the rerun passes the check and dispatches instead of delaying again.
                when = delayLoadAdTime*1000;
                delayLoadAdTime = 0;
            }

            // Returns here so that dispatch happens only in the deferred call.
            Clock.postDelayed(run, when);
            return;
        }
        // 按广告类型分发到对应的加载代理
        if(adType.equals(ActivityHost.decode(new byte[]{}, 18))){
            if(baseMsgAgent!=null){
                this.baseMsgAgent.loadNativeAd(info);
            }
        }else if(adType.equals(ActivityHost.decode(new byte[]{}, 231))){
            if(baseBannerAgent!=null){
                this.baseBannerAgent.loadAd(info);
            }
        }else if(adType.equals(TextDecoder.decode(new byte[]{}, 168))){
            if(baseIntersitialAgent!=null){
                this.baseIntersitialAgent.loadAd(info);
            }
        }else if(adType.equals(ActivityHost.decode(new byte[]{}, 198))){
            if(baseSplashAgent!=null){
                this.baseSplashAgent.loadAd(info);
            }
        }else if(adType.equals(TextDecoder.decode(new byte[]{}, 116))){
            if(baseMsgAgent!=null){
                this.baseMsgAgent.loadAd(info);
            }
        }else if(adType.equals(ActivityHost.decode(new byte[]{}, 51))){
            if(baseMsgAgent!=null){
                this.baseMsgAgent.loadFeedAd(info);
            }
        }else if(adType.equals(TextDecoder.decode(new byte[]{}, 84))
                || adType.equals(ActivityHost.decode(new byte[]{}, 52))){
            if(baseMsgAgent!=null){
                this.baseMsgAgent.loadTemplateAd(info);
            }
        }else if(adType.equals(ActivityHost.decode(new byte[]{}, 88))){
            if(baseRewardVideoAgent!=null){
                this.baseRewardVideoAgent.loadAd(info);
            }
        }else if(adType.equals(ActivityHost.decode(new byte[]{}, 190))){
            if(baseMsgAgent!=null){
                this.baseMsgAgent.loadDrawAd(info);
            }
        }else if(adType.equals(TextDecoder.decode(new byte[]{}, 12))){
            if(baseIntersitialAgent!=null){
                this.baseIntersitialAgent.loadSecondaryAd(info);
            }
        }else{
            info.onError("",ActivityHost.decode(new byte[]{}, 12));
        }
    }

    /**
     * Starts dispatcher initialization only when it is still pending. The callback is empty, so
     * completion is noticed only by loadAD's polling of initialized.
     */
    public void loadAdSource(ad.layout.banner.core.Clock source){
        if(baseInitAgent != null && !baseInitAgent.initialized){
            this.baseInitAgent.init(source, new Dispatcher.Callback() {
            });
        }
    }

    /**
     * The default is empty, so loading and showing in one step does nothing unless a subclass
     * overrides it.
     */
    public void loadAndShowAD(AdInfo info){

    }

    /**
     * 打开广告
     * @param info
     * @param container
     */
    public void openAD(AdInfo info,ads.layout.loader.ActivityHost container){
        Logger2.logInfo(TAG, TextDecoder.decode(new byte[]{}, 234)+info.getAdType());
        String adType = info.getAdType();
        // This first type is matched on purpose and ignored: no agent call and no onError.
        if(adType.equals(ActivityHost.decode(new byte[]{}, 158))){
            // 该类型不做处理
        }else if(adType.equals(ActivityHost.decode(new byte[]{}, 12))){
            if(baseBannerAgent!=null){
                // Only the banner and splash agents receive the container; the interstitial and
                // reward agents show without one.
                this.baseBannerAgent.showAd(info,container);
            }
        }else if(adType.equals(TextDecoder.decode(new byte[]{}, 31))){
            if(baseIntersitialAgent!=null){
                this.baseIntersitialAgent.showAd(info);
            }
        }else if(adType.equals(ActivityHost.decode(new byte[]{}, 214))){
            if(baseSplashAgent!=null){
                this.baseSplashAgent.showAd(info,container);
            }
        }else if(adType.equals(ActivityHost.decode(new byte[]{}, 33))){
            if(baseRewardVideoAgent!=null){
                this.baseRewardVideoAgent.showAd(info);
            }
        }else if(adType.equals(TextDecoder.decode(new byte[]{}, 137))){
            if(baseIntersitialAgent!=null){
                this.baseIntersitialAgent.showSecondaryAd(info);
            }
        }else{
            // Unmatched types are reported with an empty first argument, as in loadAD and closeAD.
            info.onError("",ActivityHost.decode(new byte[]{}, 194));
        }
    }

    /**
     * 关闭广告
     * @param info
     */
    public void closeAD(AdInfo info){
        Logger2.logInfo(TAG,TextDecoder.decode(new byte[]{}, 199)+info.getAdType());
        String adType = info.getAdType();
        if(adType.equals(TextDecoder.decode(new byte[]{}, 120))){
            if(baseBannerAgent!=null){
                this.baseBannerAgent.closeAd(info);
            }
        }else if(adType.equals(TextDecoder.decode(new byte[]{}, 174))){
            if(baseIntersitialAgent!=null){
                this.baseIntersitialAgent.closeAd(info);
            }
        }else if(adType.equals(TextDecoder.decode(new byte[]{}, 20))){
            // The splash agent's closeAd takes no AdInfo, unlike the other agents.
            if(baseSplashAgent!=null){
                this.baseSplashAgent.closeAd();
            }
        }else if(adType.equals(ActivityHost.decode(new byte[]{}, 240))){
            if(baseRewardVideoAgent!=null){
                this.baseRewardVideoAgent.closeAd(info);
            }
        }else if(adType.equals(TextDecoder.decode(new byte[]{}, 196))){
            if(baseIntersitialAgent!=null){
                this.baseIntersitialAgent.closeSecondaryAd(info);
            }
        }else{
            info.onError("",ActivityHost.decode(new byte[]{}, 130));
        }
    }

    public void clearTimeOutAd(AdInfo info){
        Logger2.logInfo(TAG,ActivityHost.decode(new byte[]{}, 53)+info.getAdType());
        String adType = info.getAdType();

        // Unlike the other dispatchers, this one picks a single BaseAgent and makes one shared
        // call, which works because every agent field's type is assignable to BaseAgent.
        BaseAgent agent;
        if(adType.equals(TextDecoder.decode(new byte[]{}, 69))
                || adType.equals(ActivityHost.decode(new byte[]{}, 121))
                || adType.equals(ActivityHost.decode(new byte[]{}, 85))
                || adType.equals(TextDecoder.decode(new byte[]{}, 112))
                || adType.equals(TextDecoder.decode(new byte[]{}, 128))
                || adType.equals(TextDecoder.decode(new byte[]{}, 164))
                || adType.equals(TextDecoder.decode(new byte[]{}, 186))
                || adType.equals(ActivityHost.decode(new byte[]{}, 247))){
            agent = this.baseMsgAgent;
        }else if(adType.equals(ActivityHost.decode(new byte[]{}, 41))){
            agent = this.baseBannerAgent;
        }else if(adType.equals(TextDecoder.decode(new byte[]{}, 232))
                || adType.equals(TextDecoder.decode(new byte[]{}, 138))){
            agent = this.baseIntersitialAgent;
        }else if(adType.equals(TextDecoder.decode(new byte[]{}, 33))){
            agent = this.baseSplashAgent;
        }else if(adType.equals(ActivityHost.decode(new byte[]{}, 107))){
            agent = this.baseRewardVideoAgent;
        }else{
            info.onError("", ActivityHost.decode(new byte[]{}, 192));
            return;
        }
        // An unassigned agent returns quietly, without calling onError.
        if(agent == null){
            return;
        }
        // Only the ad id is passed, not the whole AdInfo.
        agent.clearTimeOutAd(info.getAdId());
    }


    /**
     * 获取原生广告
     */
    public NativeAd getNativeAd(AdInfo info){
        // Returns null by default; a subclass supplies the native ad if it supports one.
        return null;
    }

    /**
     * 检查广告状态
     * @param info
     */
    public abstract void checkAD(AdInfo info);

    /**
     * 展示开屏
     * @param sourceId
     * @param appName
     * @param url
     * @param adId
     */
    public void openSplash(String sourceId, String appName, String url, String adId){
        if(baseSplashAgent!=null) {
            // Copies the dispatcher into the splash agent on every call, so it sees the current
            // baseInitAgent even if that field was assigned after construction.
            baseSplashAgent.initAgent = baseInitAgent;
            this.baseSplashAgent.open(sourceId, appName, url, adId);
        }else{
            // Only logs a warning; the caller receives no callback or error.
            Logger2.logWarn(TAG,ActivityHost.decode(new byte[]{}, 89));
        }
    }

    //attach
    public void applicationAttachBaseContext(Application applicationContext, Context base) {

    }

    //oncreate
    public void applicationOnCreate(Application application) {

    }

    /**
     * Delay in seconds before the next loadAD dispatches; 0 means no delay. loadAD consumes it
     * once and then resets it.
     */
    private int delayLoadAdTime = 0;

    public int getDelayLoadAdTime() {
        return delayLoadAdTime;
    }

    /**
     * Affects only the next loadAD call that passes the init check; later loads run immediately
     * unless this is set again.
     */
    public void setDelayLoadAdTime(int delayLoadAdTime) {
        this.delayLoadAdTime = delayLoadAdTime;
    }
}
