/*
 * Defines what a tracking provider must implement: SDK setup with a key, an availability check,
 * user identity, payment and event reporting, and activity lifecycle hooks. onEventTracked is the
 * only member with a body, an empty default that subclasses may override; the rest are abstract.
 */
package app.cache.usage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

/**
 * 监控提供者
 */
public abstract class TrackerModule {
	/**
	 * 初始化
	 */
	public abstract void initSdk(Context context, String key);
	/**
	 * 是否可以使用
	 */
	public abstract boolean isAvailable(Context context);
	/**
	 * 设置用户信息
	 */
	public abstract void setUserInfo(Context context, String userId, String uniqueId);
	/**
	 * 上报支付
	 * @param money
	 * @param coin
	 * @param source
	 */
	public abstract void pay(double money, double coin, int source);
	/**
	 * 上报购买道具的支付
	 */
	public abstract void pay(double money, String item, int number, double price, int source);
	/**
	 * 记录事件
	 */
	public abstract void recordEvent(Context context, String name, HashMap<String, String> eventData);

	//=====生命周期回调====

	public void onEventTracked(Context context, String eventName, HashMap<String, String> parameters){
	}
	public abstract void onActivityCreate(final Activity activity);

	/**
	 * Unlike the other lifecycle hooks, it also receives the request code, the result code and the
	 * result Intent.
	 */
	public abstract void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data);

	public abstract void onActivityResume(final Activity activity);

	public abstract void onActivityPause(final Activity activity);
	public abstract void onActivityDestroy(final Activity activity);

}
