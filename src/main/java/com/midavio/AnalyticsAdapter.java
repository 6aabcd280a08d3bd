/*
 * Bridges a generic tracking interface to the Umeng analytics and game SDKs. Payments pass
 * straight to UMGameAgent. recordEvent maps an incoming event name to a second name, copies its
 * parameters (turning some into ints), adds device identifiers from DeviceInfo and reports through
 * MobclickAgent. isAvailable logs and runs a setup helper, while initSdk and the activity and
 * user-info hooks do nothing, and no state is kept between calls.
 */
package com.midavio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cellinfo.DeviceInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;

import app.config.remote.client.log.Logger2;
import app.cache.usage.TrackerModule;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class AnalyticsAdapter extends TrackerModule {

	@Override
	public void initSdk(Context context, String channel) {
		return;
	}

	@Override
	public boolean isAvailable(Context context) {
		Logger2.log(StringDecoder2.decode(new byte[]{}, 158), StringDecoder2.decode(new byte[]{}, 15));
		// Setup runs on every availability check, not in initSdk, and the check always answers
		// true.
		app.analytics.umeng.events.StringDecoder.initSdk(context);
		return true;
	}

	@Override
	public void pay(double money, double coin, int source) {
		UMGameAgent.pay(money, coin, source);
	}

	@Override
	public void pay(double money, String item, int number, double price, int source) {
		UMGameAgent.pay(money, item, number, price, source);
	}

	@Override
	public void recordEvent(Context context, String eventName, HashMap<String, String> params) {
		Logger2.log(StringDecoder.decode(new byte[]{}, 96),StringDecoder2.decode(new byte[]{}, 45)+eventName);
		//先根据事件名确定是哪种统计
		//同时把params中划入到期望的地方
		HashMap eventParams = new HashMap();
		// Stays empty for any name outside the six matched below; an empty value later means the
		// event is reported under its original name.
		String mappedName = "";
		if (eventName.equals(StringDecoder.decode(new byte[]{}, 172))) {
			mappedName = StringDecoder.decode(new byte[]{}, 132);
		} else if (eventName.equals(StringDecoder2.decode(new byte[]{}, 185))) {
			mappedName = StringDecoder2.decode(new byte[]{}, 131);
		} else if (eventName.equals(StringDecoder2.decode(new byte[]{}, 145))) {
			mappedName = StringDecoder2.decode(new byte[]{}, 24);
		} else if (eventName.equals(StringDecoder2.decode(new byte[]{}, 152))) {
			mappedName = StringDecoder2.decode(new byte[]{}, 177);
		} else if (eventName.equals(StringDecoder2.decode(new byte[]{}, 54))) {
			mappedName = StringDecoder.decode(new byte[]{}, 80);
		} else if (eventName.equals(StringDecoder2.decode(new byte[]{}, 236))) {
			mappedName = StringDecoder2.decode(new byte[]{}, 227);
		}else{
			mappedName = "";
		}
		
		// params must be non-null; the single key matched on the next line is left out of the
		// reported data entirely.
		for (String key : params.keySet()) {
			if (StringDecoder2.decode(new byte[]{}, 163).equals(key))
				continue;
			String value = params.get(key);
			// 需要把部分参数转换一下数据格式 存储为int
			// 但是环境不确定 所以 就依据是否是数字来转换
			if ((key.contains(StringDecoder.decode(new byte[]{}, 129)))
					&& (!TextUtils.isEmpty(value))) {
				// Integer.valueOf rejects decimals such as "12.5" and values past the int range
				// such as "3000000000", so those fall back to the original string.
				try {
					int data = Integer.valueOf(value);
					eventParams.put(key, data);
				} catch (Exception e) {
					// 说明不是数字
					eventParams.put(key, value);
				}
			} else {
				eventParams.put(key, value);
			}
		}
		// 需要手工添加一些 kv值
		eventParams.put(StringDecoder2.decode(new byte[]{}, 119), DeviceInfo.getAppIdentity());
		eventParams.put(StringDecoder2.decode(new byte[]{}, 206), DeviceInfo.getHashKey());
		eventParams.put(StringDecoder.decode(new byte[]{}, 133), DeviceInfo.getHashedId());
		// 只有有数据的 才提交该数据
		if (!TextUtils.isEmpty(DeviceInfo.getCachedSerial()))
			eventParams.put(StringDecoder2.decode(new byte[]{}, 197), DeviceInfo.getCachedSerial());

		if (!TextUtils.isEmpty(DeviceInfo.getStoredLabel()))
			eventParams.put(StringDecoder2.decode(new byte[]{}, 151), DeviceInfo.getStoredLabel());

		Logger2.log(StringDecoder.decode(new byte[]{}, 236),StringDecoder.decode(new byte[]{}, 125)+eventName + StringDecoder.decode(new byte[]{}, 220) + mappedName
				+ StringDecoder.decode(new byte[]{}, 209) + eventParams.toString());

		// Converted once; the same map is shared by both reports below.
		HashMap umengParams = app.analytics.umeng.events.StringDecoder.buildEventParams(eventParams);
		/*
		 * 提交事件
		 */
		
		if (mappedName.length() > 0) {
			// 额外添加一个统计事件
			if (eventName.equals(StringDecoder.decode(new byte[]{}, 167))
					|| eventName.equals(StringDecoder.decode(new byte[]{}, 50))
					|| eventName.equals(StringDecoder2.decode(new byte[]{}, 248))) {
				// For these three names an extra event goes out before the regular one, so each
				// yields two reports. A missing parameter makes params.get return null, which
				// concatenation writes as "null" in the event name.
				MobclickAgent.onEventObject(context, StringDecoder.decode(new byte[]{}, 16)
						+ params.get(StringDecoder.decode(new byte[]{}, 72)) + StringDecoder.decode(new byte[]{}, 15) + mappedName, umengParams);
			}

			// 执行常规的事件
			String appedName = params.get(StringDecoder2.decode(new byte[]{}, 73));
			// When the mapped name contains this marker, the parameter read above is replaced by a
			// fixed value in the event name.
			if (mappedName.contains(StringDecoder.decode(new byte[]{}, 244))) {
				appedName = StringDecoder.decode(new byte[]{}, 154);
			}

			// The regular event name joins a prefix, a caller parameter, appedName and mappedName
			// with separators.
			MobclickAgent.onEventObject(context, StringDecoder2.decode(new byte[]{}, 194) + params.get(StringDecoder2.decode(new byte[]{}, 125))
					+ StringDecoder2.decode(new byte[]{}, 83) + appedName
					+ StringDecoder2.decode(new byte[]{}, 140) + mappedName, umengParams);
		} else {
			// 直接按照原始事件上报
			MobclickAgent.onEventObject(context, eventName, umengParams);
		}
	}
	
	@Override
	public void setUserInfo(Context context, String serverid, String value) {

	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onActivityCreate(Activity activity) {
		
	}

	@Override
	public void onActivityPause(Activity activity) {

	}

	@Override
	public void onActivityResume(Activity activity) {

	}

	@Override
	public void onActivityDestroy(Activity activity) {
		
	}
	
	private static final String placeholder = null; 
}
