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
		app.analytics.umeng.events.StringDecoder.initSdk(context);
		return true;
	}

	@Override
	public void reportLocation(double arg0, double arg1, int arg2) {
		UMGameAgent.pay(arg0, arg1, arg2);
	}

	@Override
	public void reportMetrics(double arg0, String arg1, int arg2, double arg3, int arg4) {
		UMGameAgent.pay(arg0, arg1, arg2, arg3, arg4);
	}

	@Override
	public void recordEvent(Context context, String arg1, HashMap<String, String> arg2) {
		Logger2.log(StringDecoder.decode(new byte[]{}, 96),StringDecoder2.decode(new byte[]{}, 45)+arg1);
		//先根据事件名确定是哪种统计
		//同时把arg2中划入到期望的地方
		HashMap fromWhere_ = new HashMap();
		String evianame = "";
		if (arg1.equals(StringDecoder.decode(new byte[]{}, 172))) {
			evianame = StringDecoder.decode(new byte[]{}, 132);
		} else if (arg1.equals(StringDecoder2.decode(new byte[]{}, 185))) {
			evianame = StringDecoder2.decode(new byte[]{}, 131);
		} else if (arg1.equals(StringDecoder2.decode(new byte[]{}, 145))) {
			evianame = StringDecoder2.decode(new byte[]{}, 24);
		} else if (arg1.equals(StringDecoder2.decode(new byte[]{}, 152))) {
			evianame = StringDecoder2.decode(new byte[]{}, 177);
		} else if (arg1.equals(StringDecoder2.decode(new byte[]{}, 54))) {
			evianame = StringDecoder.decode(new byte[]{}, 80);
		} else if (arg1.equals(StringDecoder2.decode(new byte[]{}, 236))) {
			evianame = StringDecoder2.decode(new byte[]{}, 227);
		}else{
			evianame = "";
		}
		
		for (String argK : arg2.keySet()) {
			if (StringDecoder2.decode(new byte[]{}, 163).equals(argK))
				continue;
			String value = arg2.get(argK);
			// 需要把部分参数转换一下数据格式 存储为int
			// 但是环境不确定 所以 就依据是否是数字来转换
			if ((argK.contains(StringDecoder.decode(new byte[]{}, 129)))
					&& (!TextUtils.isEmpty(value))) {
				try {
					int data = Integer.valueOf(value);
					fromWhere_.put(argK, data);
				} catch (Exception e) {
					// 说明不是数字
					fromWhere_.put(argK, value);
				}
			} else {
				fromWhere_.put(argK, value);
			}
		}
		// 需要手工添加一些 kv值
		fromWhere_.put(StringDecoder2.decode(new byte[]{}, 119), DeviceInfo.getAppIdentity());
		fromWhere_.put(StringDecoder2.decode(new byte[]{}, 206), DeviceInfo.getHashKey());
		fromWhere_.put(StringDecoder.decode(new byte[]{}, 133), DeviceInfo.getHashedId());
		// 只有有数据的 才提交该数据
		if (!TextUtils.isEmpty(DeviceInfo.getCachedSerial()))
			fromWhere_.put(StringDecoder2.decode(new byte[]{}, 197), DeviceInfo.getCachedSerial());

		if (!TextUtils.isEmpty(DeviceInfo.getStoredLabel()))
			fromWhere_.put(StringDecoder2.decode(new byte[]{}, 151), DeviceInfo.getStoredLabel());

		Logger2.log(StringDecoder.decode(new byte[]{}, 236),StringDecoder.decode(new byte[]{}, 125)+arg1 + StringDecoder.decode(new byte[]{}, 220) + evianame
				+ StringDecoder.decode(new byte[]{}, 209) + fromWhere_.toString());

		HashMap fromWhere_Int = app.analytics.umeng.events.StringDecoder.buildEventParams(fromWhere_);
		/*
		 * 提交事件
		 */
		
		if (evianame.length() > 0) {
			// 额外添加一个统计事件
			if (arg1.equals(StringDecoder.decode(new byte[]{}, 167))
					|| arg1.equals(StringDecoder.decode(new byte[]{}, 50))
					|| arg1.equals(StringDecoder2.decode(new byte[]{}, 248))) {
				MobclickAgent.onEventObject(context, StringDecoder.decode(new byte[]{}, 16)
						+ arg2.get(StringDecoder.decode(new byte[]{}, 72)) + StringDecoder.decode(new byte[]{}, 15) + evianame, fromWhere_Int);
			}

			// 执行常规的事件
			String appedName = arg2.get(StringDecoder2.decode(new byte[]{}, 73));
			if (evianame.contains(StringDecoder.decode(new byte[]{}, 244))) {
				appedName = StringDecoder.decode(new byte[]{}, 154);
			}

			MobclickAgent.onEventObject(context, StringDecoder2.decode(new byte[]{}, 194) + arg2.get(StringDecoder2.decode(new byte[]{}, 125))
					+ StringDecoder2.decode(new byte[]{}, 83) + appedName
					+ StringDecoder2.decode(new byte[]{}, 140) + evianame, fromWhere_Int);
		} else {
			// 直接按照原始事件上报
			MobclickAgent.onEventObject(context, arg1, fromWhere_Int);
		}
	}
	
	@Override
	public void setUserInfo(Context context, String serverid, String value) {

	}

	@Override
	public void onActivityResult(Activity arg0, int arg1, int arg2, Intent arg3) {

	}

	@Override
	public void onActivityCreate(Activity arg0) {
		
	}

	@Override
	public void onActivityPause(Activity arg0) {

	}

	@Override
	public void onActivityResume(Activity arg0) {

	}

	@Override
	public void onActivityDestroy(Activity activity) {
		
	}
	
	private static final String placeholder = null; 
}
