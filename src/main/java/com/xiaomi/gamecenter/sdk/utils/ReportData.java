/*
 * Queues analytics events onto one background HandlerThread. Each create*Data overload fills its
 * missing fields with null and funnels into a widest variant that posts a back, click, view or
 * anti-data task, so callers return at once and tasks run one by one in posting order. init builds
 * an HBean header from device, locale, time zone and version details and hands it to DataSDK.
 * startEvent begins a new trace, replaces the page queue and fetches DataSDK's header into static
 * state, which initHeader later stamps with time, network, fuid and sdkType. Every method opens
 * with a PatchProxy check that may end it early.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.EventBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.HBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.ItemBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.PageBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;
import com.xiaomi.gamecenter.sdk.DeviceIds;
import com.xiaomi.gamecenter.sdk.log.DebugUtils;
import app.config.remote.client.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentLinkedQueue;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class ReportData {

	/**
	 * Also serves as the name of the background thread created below.
	 */
	static final String TAG = Logger.DEF_TAG + StringDecoder.decode(new byte[] {  }, 72);

	/**
	 * Defaults to 2 until startEvent(int) replaces it; init and initHeader each copy whatever
	 * value is current when they run.
	 */
	private static int sdkType = 2;
	private static String sdkJarVersion;
	public static ChangeQuickRedirect changeQuickRedirect;

	private static HandlerThread sThread = new HandlerThread(TAG);
	static {
		sThread.start();
	}
	/**
	 * Must stay after the static block: static initializers run in textual order, and getLooper
	 * returns null for a thread that has not been started, so the thread has to be running before
	 * this Handler is built.
	 */
	private static Handler mHandler = new Handler(sThread.getLooper());

	
	static HBean header;
	static PageBean pageBean;
	static EventBean eventBean;
	/**
	 * Null until the first startEvent; each startEvent assigns a new empty queue rather than
	 * clearing the old one. ConcurrentLinkedQueue permits concurrent adds and polls without
	 * external locking.
	 */
	static ConcurrentLinkedQueue<PageBean> pageBeanQueue;

	static PageBean lastPb;

	public static synchronized void createAntiData(String dir, String v, long t) {
		// When the proxy result reports isSupported, the method returns without running its own
		// body; the same check, with a different integer, opens every method in this class.
		if (PatchProxy.proxy(new Object[]{dir, v, new Long(t)}, null, changeQuickRedirect, true, 1739, new Class[]{String.class, String.class, Long.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		// The task takes its arguments in a different order from this method: timestamp first,
		// then dir and v.
		mHandler.post(new AntiDataTask(t, dir, v));
	}

	public static void createBackData(String dir) {
		if (PatchProxy.proxy(new Object[]{dir}, null, changeQuickRedirect, true, 1738, new Class[]{String.class}, Void.TYPE).isSupported) {
			return;
		}
		// Routes through the seven-string overload with every optional field null; that overload
		// in turn adds a null item list.
		createBackData(dir, null, null,null,null,null,null);
	}

	public static void createBackData(String dir, String scene) {
		if (PatchProxy.proxy(new Object[]{dir, scene}, null, changeQuickRedirect, true, 1736, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
			return;
		}
		createBackData(dir, null, scene,null,null,null,null);
	}

    public static void createBackData(String dir, String v, String abtestId, String content, String p1,String p2,String p3) {
		if (PatchProxy.proxy(new Object[]{dir, v, abtestId, content, p1, p2, p3}, null, changeQuickRedirect, true, 1723, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
			return;
		}
		createBackData(dir, v, abtestId, content, p1, p2, p3, null);
	}

	public static void createBackData(String dir, String v, String abtestId, String content, String p1, String p2, String p3, List<ItemBean> lsIb) {
		if (PatchProxy.proxy(new Object[]{dir, v, abtestId, content, p1, p2, p3, lsIb}, null, changeQuickRedirect, true, 1724, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, List.class}, Void.TYPE).isSupported) {
			return;
		}
		// Posting hands the work to the background thread, so this returns before the event is
		// built or sent.
		mHandler.post(new BackDataTask(dir, v, abtestId, content, p1, p2,
				p3, lsIb));
	}
	public static void createClickData(String dir, String scene) {
		if (PatchProxy.proxy(new Object[]{dir, scene}, null, changeQuickRedirect, true, 1726, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
			return;
		}
		createClickData(dir, null, scene,null,null,null,null);
	}

	public static void createClickData(String dir, String v, String scene) {
		if (PatchProxy.proxy(new Object[]{dir, v, scene}, null, changeQuickRedirect, true, 1727, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
			return;
		}
		createClickData(dir, v, scene,null,null,null,null);
	}

	public static void createClickData(String dir, String v, String scene, String p1) {
		if (PatchProxy.proxy(new Object[]{dir, v, scene, p1}, null, changeQuickRedirect, true, 1728, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
			return;
		}
		createClickData(dir, v, scene, p1, null, null, null);
	}
	

	public static void createClickData(String dir, String v, String scene, String content, String p1,String p2,String p3) {
		if (PatchProxy.proxy(new Object[]{dir, v, scene, content, p1, p2, p3}, null, changeQuickRedirect, true, 1718, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
			return;
		}
		createClickData(dir, v, scene, content, p1, p2, p3, null);
	}
	
	public static void createClickData(String dir, String v, String scene, String content, String p1, String p2, String p3, List<ItemBean> lsIb) {
		if (PatchProxy.proxy(new Object[]{dir, v, scene, content, p1, p2, p3, lsIb}, null, changeQuickRedirect, true, 1719, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, List.class}, Void.TYPE).isSupported) {
			return;
		}
		mHandler.post(new ClickDataTask(dir, v, scene, content, p1, p2,
				p3, lsIb));
	}
	
	public static void createClickData(String dir, String scene,List<ItemBean> lsIb) {
		if (PatchProxy.proxy(new Object[]{dir, scene, lsIb}, null, changeQuickRedirect, true, 1725, new Class[]{String.class, String.class, List.class}, Void.TYPE).isSupported) {
			return;
		}
		createClickData(dir, null, scene, null, null,null,null, lsIb);
	}

	public static void createNoticeBackData(String type, String id, String text) {
		if (PatchProxy.proxy(new Object[]{type, id, text}, null, changeQuickRedirect, true, 1737, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
			return;
		}
		// type becomes dir, id becomes v, and text fills the abtestId slot.
		createBackData(type, id, text, null, null, null, null);
	}

	public static void createNoticeClickData(String type, String id, String text) {
		if (PatchProxy.proxy(new Object[]{type, id, text}, null, changeQuickRedirect, true, 1729, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
			return;
		}
		// type, id and text land in the dir, v and scene slots.
		createClickData(type, id, text, null, null, null, null);
	}

	public static void createNoticeViewData(String type, String polymId, String id, String text) {
		if (PatchProxy.proxy(new Object[]{type, polymId, id, text}, null, changeQuickRedirect, true, 1732, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
			return;
		}
		// The arguments are reordered here: polymId goes to v, text to scene, and id to the last
		// (p3) slot.
		createViewData(type, polymId, text, null, null, null, id);
	}

	public static void createViewData(String dir) {
		if (PatchProxy.proxy(new Object[]{dir}, null, changeQuickRedirect, true, 1734, new Class[]{String.class}, Void.TYPE).isSupported) {
			return;
		}
		createViewData(dir, null, null,null,null,null,null);
	}

	public static void createViewData(String dir, String scene) {
		if (PatchProxy.proxy(new Object[]{dir, scene}, null, changeQuickRedirect, true, 1735, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
			return;
		}
		createViewData(dir, null, scene,null,null,null,null);
	}

	public static void createViewData(String dir, String v, String scene) {
		if (PatchProxy.proxy(new Object[]{dir, v, scene}, null, changeQuickRedirect, true, 1730, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
			return;
		}
		createViewData(dir, v, scene,null,null,null,null);
	}
	
	public static void createViewData(String dir, String v, String scene, String p0) {
		if (PatchProxy.proxy(new Object[]{dir, v, scene, p0}, null, changeQuickRedirect, true, 1731, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
			return;
		}
		createViewData(dir, v, scene, p0, null, null, null);
	}

	/**
	 * This overload and the eight-argument one are synchronized while the other view overloads are
	 * not; the nested call re-enters the class lock it already holds.
	 */
	public static synchronized void createViewData(String dir, String v, String scene, String p0, String p1, String p2, String p3) {
		if (PatchProxy.proxy(new Object[]{dir, v, scene, p0, p1, p2, p3}, null, changeQuickRedirect, true, 1720, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
			return;
		}
		createViewData(dir, v, scene, p0, p1, p2, p3, null);
	}
	
	public static synchronized void createViewData(String dir, String v, String scene, String p0, String p1, String p2, String p3, List<ItemBean> lsIb) {
		if (PatchProxy.proxy(new Object[]{dir, v, scene, p0, p1, p2, p3, lsIb}, null, changeQuickRedirect, true, 1721, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, List.class}, Void.TYPE).isSupported) {
			return;
		}
		mHandler.post(new ViewDataTask(dir, v, scene, p0, p1, p2,p3, lsIb));
	}
	
	public static void createViewData(String dir,List<ItemBean> lsIb) {
		if (PatchProxy.proxy(new Object[]{dir, lsIb}, null, changeQuickRedirect, true, 1733, new Class[]{String.class, List.class}, Void.TYPE).isSupported) {
			return;
		}
		createViewData(dir, null, null, null, null,null,null,lsIb);
	}

	private static String fuid;
	private static String appId;
	private static String gameVersion;

	public static void init(final Application app, String appId, String sdkJarVersion, String sdkServiceVersion, String clientVersion) {
		if (PatchProxy.proxy(new Object[]{app, appId, sdkJarVersion, sdkServiceVersion, clientVersion}, null, changeQuickRedirect, true, 1715, new Class[]{Application.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
			return;
		}
        // Created before the try so that the finally block can pass it on even if filling it
        // throws part way.
        HBean hBean = new HBean();
		try {
			DataSDK.setLogEnabled(DebugUtils.isDebug());
			DataSDK.initHeader(new HeaderProvider());
			hBean.setSdkType(sdkType);
			hBean.setAndroid(Build.VERSION.RELEASE);
			OSUtils.ROM rom = OSUtils.getRom();
			// The base version is appended only when non-negative and the version only when
			// non-null, each after a decoded separator; with neither, os is just the enum
			// constant's name.
			String os = rom.name() + (rom.getBaseVersion() < 0 ? "" : StringDecoder2.instance(new byte[]{}, 10) + rom.getBaseVersion())
                    + (rom.getVersion()!=null ? StringDecoder2.instance(new byte[]{}, 70) + rom.getVersion() : "");
			hBean.setOs(os);
			Locale locale = app.getResources().getConfiguration().locale;
			hBean.setLang(locale.getLanguage());
			hBean.setRegion(locale.getCountry());
			TimeZone tz = TimeZone.getDefault();
			// false asks for the standard-time name even during daylight saving, and SHORT gives
			// the abbreviated form.
			hBean.setTimeZone(tz.getDisplayName(false, TimeZone.SHORT));
			hBean.setImeiMd5(DeviceIds.imeiMd5);
			hBean.setImeiSha1(DeviceIds.imeiSha1);
			hBean.setImeiSha2(DeviceIds.imeiSha2);
			hBean.setUa(DeviceIds.ua);
			hBean.setOaid(DeviceIds.oaid);
			hBean.setDevAppId(appId);
			hBean.setSdkJarVersion(sdkJarVersion);
			hBean.setSdkServiceVersion(sdkServiceVersion);
			hBean.setClientVersion(clientVersion);
			Logger.e(TAG, StringDecoder2.instance(new byte[]{}, 246) + app);
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			try {
				// Runs after both success and failure, so DataSDK is initialised even with a
				// partly filled header; its own exception is printed, not rethrown.
				DataSDK.initDataSDK(app, hBean);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	static void initHeader() {
		if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1722, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// Requires an earlier startEvent to have set header; called before that, header is null
		// and this first setter throws NullPointerException.
		header.setLocalTime(System.currentTimeMillis());
		header.setNetwork(DeviceIds.network);
		// fuid stays null until setFuid has been called.
		header.setFuid(fuid);
		header.setSdkType(sdkType);
	}


	public static void setFuid(long fuid) {
		if (PatchProxy.proxy(new Object[]{new Long(fuid)}, null, changeQuickRedirect, true, 1714, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		// Stored as decimal text, so 42 becomes "42", ready for the String setter used in
		// initHeader.
		ReportData.fuid = String.valueOf(fuid);
	}

    public static void startEvent() {
		if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1716, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// Unlike startEvent(int), this leaves sdkType at its current value.
		DataSDK.updataTraceId();
		pageBeanQueue = new ConcurrentLinkedQueue<PageBean>();
		header = DataSDK.getHeader();
	}
    public static void startEvent(int sdkType) {
		if (PatchProxy.proxy(new Object[]{new Integer(sdkType)}, null, changeQuickRedirect, true, 1717, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		DataSDK.updataTraceId();
		pageBeanQueue = new ConcurrentLinkedQueue<PageBean>();
		header = DataSDK.getHeader();
		// The new type takes effect at the next initHeader; an HBean that init already gave to
		// DataSDK keeps the value copied at that time.
		ReportData.sdkType = sdkType;
	}

}
