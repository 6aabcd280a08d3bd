package app.cache.usage;

import java.util.ArrayList;
import java.util.HashMap;

import app.config.remote.client.prefs.PrefsStore;
import app.strings.StringDecoder;

public class UsageTracker{
	public static UsageTracker instance;

	public interface Callback{
		void onEvent(String key, HashMap<String, String> map);
	}

	public UsageTracker(){

	}

	public static UsageTracker getInstance(){
		if(instance == null){
			instance = new UsageTracker();
		}
		return instance;
	}
	public void trackEvent(String key, HashMap<String, String> map){
		AdSlot2.getInstance().onEvent(key, map);
	}

	public boolean getBoolean(String key){
		return PrefsStore.getBoolean(StringDecoder.decode(new byte[]{}, 70) + key, false);
	}

	public int getInt(String key){
		return PrefsStore.getInt(StringDecoder.decode(new byte[]{}, 149) + key, 0);
	}
	
	public long getLong(String key){
		return PrefsStore.getLong(StringDecoder.decode(new byte[]{}, 220) + key, -1L);
	}

	public int getInteger(String key){
		return PrefsStore.getInt(StringDecoder.decode(new byte[]{}, 254) + key, 0);
	}

	public void trackList(ArrayList<String> list){
		AdSlot2.getInstance().trackList(list);
	}

	public void addCallback(Callback callback){
		AdSlot2.getInstance().addCallback(callback);
	}
}
