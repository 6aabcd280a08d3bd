/*
 * Keeps a map of tracking modules keyed by integer and fans lifecycle notifications out to them.
 * The constructor registers UsageTracker's instance under key 0. The notify methods call init,
 * start or stop on every module in HashMap iteration order, which is unspecified. event and init
 * pass straight through to the analytics manager singleton.
 */
package app.cache.usage;

import android.app.Activity;
import android.text.TextUtils;

import com.dj.analytics.AnalyticsManager;

import java.util.HashMap;
import java.util.Iterator;

import app.cache.base.config.entry.ActivityConfig;
import app.config.remote.client.core.BaseSingleton;
import app.config.remote.client.log.Logger2;
import app.config.remote.client.prefs.PrefsStore;
import app.strings.StringDecoder;

/**
 * 统筹到所有monitor的生命周期
 */
public class ModuleRegistry extends BaseSingleton {
  /**
   * Public and mutable, so callers may add or remove modules; each notification walks the values
   * present when it is called.
   */
  public final HashMap<Integer, SearchLoader> modules = new HashMap<>();

  public ModuleRegistry() {
    new HashMap<>();
    new HashMap<>();
    modules.put(0, UsageTracker.getInstance());
  }

  /**
   * Looks the instance up through BaseSingleton by this class and casts the result to
   * ModuleRegistry.
   */
  public static ModuleRegistry getRegistry() {
    return (ModuleRegistry) BaseSingleton.getInstance(ModuleRegistry.class);
  }

  public void event(String name, HashMap<String, String> params) {
    AnalyticsManager.getInstance().onEvent(name, params);
  }

  public void init() {
    AnalyticsManager.getInstance().init();
  }

  /**
   * Stores value in PrefsStore under a key produced by StringDecoder.
   */
  public void saveInt(int value) {
    PrefsStore.putInt(StringDecoder.decode(new byte[]{}, 5), value);
  }

  // 通知所有module初始化
  public void notifyModulesInit() {
    if (this.modules.size() > 0) {
      Iterator<SearchLoader> iterator = this.modules.values().iterator();
      while (iterator.hasNext()) {
        iterator.next().init();
      }
    }
  }

  // 通知所有module开始
  public void notifyModulesStart() {
    if (this.modules.size() > 0) {
      Iterator<SearchLoader> iterator = this.modules.values().iterator();
      while (iterator.hasNext()) {
        iterator.next().start();
      }
    }
  }

  // 通知所有module停止
  public void notifyModulesStop() {
    if (this.modules.size() > 0) {
      Iterator<SearchLoader> iterator = this.modules.values().iterator();
      while (iterator.hasNext()) {
        iterator.next().stop();
      }
    }
  }

  //调用activity手动关闭所有module
  public void onActivityDestroyed(Activity activity) {
    // Modules are destroyed only when the activity's local class name equals the one held by
    // ActivityConfig; a null activity or any other activity is ignored.
    if ((activity != null) && (TextUtils.equals(activity.getLocalClassName(), ActivityConfig.getInstance().getClassName()))) {
      if (this.modules.size() > 0) {
        Logger2.log(StringDecoder.decode(new byte[]{}, 219), StringDecoder.decode(new byte[]{}, 197));
        Iterator<SearchLoader> iterator = this.modules.values().iterator();
        while (iterator.hasNext()) {
          iterator.next().destroy();
        }
      }
    }
  }
}
