/*
 * Forwards each application and activity lifecycle callback of the MainThread service to the
 * SdkManager singleton, one call per callback, passing the arguments through unchanged.
 */
package app.cache.usage;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.cache.base.util.service.lifecycle.MainThread;

@ServiceImpl
public class AnalyticsServiceImpl implements MainThread{
	@Override
	public void warmUp(){
		// Only obtains the singleton, so it exists before initSdk or any lifecycle callback uses
		// it.
		SdkManager.getInstance();
	}

	@Override
	public void initSdk(Context context){
		// The supplied Context is not forwarded, because SdkManager's init takes no arguments.
		SdkManager.getInstance().init();
	}

	@Override
	public void onApplicationCreate(Application app){
		SdkManager.getInstance().applicationOnCreate(app);
	}

	@Override
	public void attachApplicationContext(Application app, Context base){
		SdkManager.getInstance().applicationAttachBaseContext(app, base);
	}

	@Override
	public void onActivityCreate(Activity activity){
		SdkManager.getInstance().activityOnCreate(activity);
	}

	@Override
	public void onActivityResume(Activity activity){
		SdkManager.getInstance().activityOnResume(activity);
	}

	@Override
	public void onActivityPause(Activity activity){
		SdkManager.getInstance().activityOnPause(activity);
	}

	@Override
	public void onActivityDestroy(Activity activity){
		SdkManager.getInstance().activityOnDestroy(activity);
	}
}
