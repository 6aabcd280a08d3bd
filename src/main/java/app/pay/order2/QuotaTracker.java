/*
 * Tracks a running payment total and decides whether a new payment may go ahead, showing a notice
 * dialog when it may not. init must run first because it opens the preferences that
 * resetIfNewMonth, addCount and getStoredCount use. recordAd adds paid amounts to count and to
 * preferences, and mirrors them into the shared AdInfoHolder.current when one exists. checkQuota
 * reads count and a limit band that is loaded once, and calls showDialog when it blocks.
 */
package app.pay.order2;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cscltu.RemoteConfig;
import com.ex.fkhd.mi.R;

import java.text.DecimalFormat;
import java.util.Calendar;

import app.strings.StringDecoder;
import app.strings.StringTable;
import app.pay.order2.SdkCore;
import app.pay.core.core.sdk.AdManager2;
import app.pay.core.sdk.pay.AdInfoHolder;
import app.pay.core.sdk.pay.order2.AdInfo;
import app.config.remote.client.log.Logger2;
import app2.ads.core.util.common.MainThread;
import app.config.remote.client.prefs.PrefsStore;
import app.pay.core.sdk.util.ScreenUtil;
import game.ui.common.activity.ActivityTracker;

public class QuotaTracker {

	public SharedPreferences prefs = null;
	/**
	 * -1 means not loaded yet; checkQuota replaces it with the parsed preference value on first
	 * use.
	 */
	public int limit = -1;
	public int count = 0;

	public int getCount(){
		return count;
	}

	public void resetIfNewMonth() {
		Calendar calendar = Calendar.getInstance();
		long nowTime = System.currentTimeMillis();
		calendar.setTimeInMillis(nowTime);
		int nowMonth = calendar.get(Calendar.MONTH);
		// With no stored time the default is now, so a first run never counts as a month change.
		long oldTime = prefs.getLong(StringDecoder.decode(new byte[] {  }, 37), nowTime);
		calendar.setTimeInMillis(oldTime);
		int oldMonth = calendar.get(Calendar.MONTH);
		// Only the month fields are compared, so any change of month zeroes the stored count and
		// count.
		if (nowMonth != oldMonth) {
			prefs.edit().putInt(StringDecoder.decode(new byte[] {  }, 35), 0).apply();
			count = 0;
		}
	}

	// Returns true when the payment is blocked and a notice has been shown.
	public boolean checkQuota(int priceCents) {
		// The check is skipped entirely only when the remote value is null or matches the decoded
		// text and SdkCore is also disabled.
		String rcfg = RemoteConfig.getConfigValue(StringDecoder.decode(new byte[] {  }, 40));
		if ((rcfg == null || rcfg.equalsIgnoreCase(StringDecoder.decode(new byte[] {  }, 80)))
				&& !SdkCore.getInstance().isEnabled())
			return false;

		try {
			AdInfo ad = AdInfoHolder.current;
			// When a holder exists, its stored count overrides the local count before the bands
			// are checked.
			if (ad != null)
				count = ad.getStoredCount();
		} catch (Throwable e) {
		}

		if (limit == -1) {
			String key;
			String defVal;
			String em = PrefsStore.getString(StringTable.decode(new byte[] {  }, 181), "");
			if (TextUtils.isEmpty(em)) {
				key = StringTable.decode(new byte[] {  }, 193);
				defVal = StringTable.decode(new byte[] {  }, 90);
			} else {
				key = StringDecoder.decode(new byte[] {  }, 91);
				defVal = StringDecoder.decode(new byte[] {  }, 124);
			}
			// parseInt throws NumberFormatException out of checkQuota if the stored text is not an
			// integer.
			limit = Integer.parseInt(PrefsStore.getString(key, defVal));
		}
		
		String stat = StringDecoder.decode(new byte[] {  }, 115) + count + StringDecoder.decode(new byte[] {  }, 220) + limit;
		Logger2.log(StringTable.decode(new byte[] {  }, 69), stat);

		String msg = null;
		if (limit < 0) {
			msg = StringDecoder.decode(new byte[] {  }, 49);
		} else if (limit < 8) {
			msg = StringTable.decode(new byte[] {  }, 180);
		} else if (limit < 16) {
			// Example: with count 15000, a price of 3000 passes because 3000 ≤ 5000 and 18000 ≤
			// 20000. A price of 6000 is blocked, leaving 5000 remaining, which is shown as 50
			// after dividing by 100.
			if (priceCents <= 5000 && count + priceCents <= 20000)
				return false;
			int remains = 20000 - count;
			// The value is clamped at zero so the notice never shows a negative remainder.
			if (remains < 0) remains = 0;
			String remainsVal = new DecimalFormat(StringTable.decode(new byte[] {  }, 195)).format(remains / 100f);
			msg = StringDecoder.decode(new byte[] {  }, 176) + remainsVal + StringDecoder.decode(new byte[] {  }, 176);
		} else if (limit >= 18) {
			return false;
		} else {
			if (priceCents <= 10000 && count + priceCents <= 40000)
				return false;
			int remains = 40000 - count;
			if (remains < 0) remains = 0;
			String remainsVal = new DecimalFormat(StringTable.decode(new byte[] {  }, 183)).format(remains / 100f);
			msg = StringTable.decode(new byte[] {  }, 203) + remainsVal + StringDecoder.decode(new byte[] {  }, 217);
		}

		showDialog(msg);
		return true;
	}

	public final void showDialog(final String msg) {
		// The dialog is built on the main thread because checkQuota may run on another thread.
		MainThread.post(new Runnable() {
			@Override
			public void run() {
				final Dialog dialog = new Dialog(AdManager2.getContext().getActivity(), R.style.jqz);
				dialog.setCancelable(true);
				// The back key still closes the dialog, but a touch outside it does not.
				dialog.setCanceledOnTouchOutside(false);
				Window window = dialog.getWindow();
				if (window != null) {
					window.setBackgroundDrawable(null);
					WindowManager.LayoutParams lp = window.getAttributes();
					if (lp != null) {
						lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
						lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
						lp.gravity = Gravity.CENTER;
					}
					window.setAttributes(lp);
				}
				LinearLayout v =(LinearLayout) LayoutInflater.from(AdManager2.getContext().getActivity()).inflate(R.layout.u6i, null);
				TextView tvContent = (TextView) v.findViewById(R.id.tv_content);
				TextView tvOK = (TextView) v.findViewById(R.id.tv_OK);
				int width = ScreenUtil.getScreenSize(AdManager2.getContext().getActivity()).getWidth();
				// The content is given 4/5 of the screen width, for example 864 px on a 1080 px
				// screen.
				LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(width * 4 / 5, LinearLayout.LayoutParams.WRAP_CONTENT);
				dialog.setContentView(v, vlp);
				tvOK.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});
				tvContent.setText(msg);
				dialog.show();
			}
		});
	}

	public void init(String namespace) {
		prefs = ActivityTracker.getCurrent().getApplication().getApplicationContext().getSharedPreferences(namespace, 0);
		count = prefs.getInt(StringDecoder.decode(new byte[] {  }, 153), 0);
		resetIfNewMonth();
	}

	/**
	 * Only type 0 orders are counted, and each call first applies the monthly reset so a new month
	 * starts from zero.
	 */
	public void recordAd(PayOrder ad) {
		resetIfNewMonth();
		if (ad.getType() == 0) {
			addCount(ad.getCount());
			prefs.edit().putLong(StringDecoder.decode(new byte[] {  }, 117), System.currentTimeMillis()).apply();
			try {
				AdInfo info = AdInfoHolder.current;
				if (info != null) {
					info.addCount(ad.getCount());
					// After the holder is updated, its stored total becomes the local count.
					count = AdInfoHolder.current.getStoredCount();
				}
			} catch (Throwable e) {
			}
		}
	}

	public void addCount(int costFen) {
		count = count + costFen;
		prefs.edit().putInt(StringDecoder.decode(new byte[] {  }, 181), getCount() + costFen).apply();
		// A second preference total is updated from its own stored value, not from count.
		prefs.edit().putInt(StringTable.decode(new byte[] {  }, 62), getStoredCount() + costFen).apply();
	}

	public int getStoredCount() {
		// Returns 0 when nothing has been stored yet.
		return prefs.getInt(StringTable.decode(new byte[] {  }, 175), 0);
	}
}
