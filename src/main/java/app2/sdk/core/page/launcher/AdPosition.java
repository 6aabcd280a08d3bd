/*
 * Opens a URL in WebViewActivity through a singleton obtained from BaseSingleton. launch posts the
 * work to Scheduler, wraps url and title in a StringDecoder parcelable, and also sends them as
 * plain extras. open is launch with a null title. launchWebView starts the activity at once, but
 * only for an Activity context; any other context is only logged.
 */
package app2.sdk.core.page.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.norvitra.WebViewActivity;

import app.strings.EncodedStrings;
import app.strings.StringTable;
import app.config.remote.client.log.Logger2;
import app2.sdk.core.common.util.Scheduler;
import app.config.remote.client.core.BaseSingleton;

public class AdPosition extends BaseSingleton {

	/**
	 * The cast holds because getInstance is given this class.
	 */
	public static AdPosition instance() {
		return (AdPosition) getInstance(AdPosition.class);
	}

	/**
	 * Lancement via WebViewActivity : ouvre l'URL.
	 */
	public void launch(final Context context, final String url,
									final String title) {
		// The intent is built and started inside the posted Runnable, so launch returns before the
		// activity opens; the captured parameters are final for that reason.
		Scheduler.post(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(context, WebViewActivity.class);
				StringDecoder data = new StringDecoder();
				data.url = url;

				data.title = title;

				// The same url and title go out twice: inside the parcelable under a decoded key,
				// and as the two plain extras below.
				intent.putExtra(EncodedStrings.decode(new byte[]{},
								0x10),
						data);
				intent.putExtra(WebViewActivity.EXTRA_URL, data.url);
				intent.putExtra(WebViewActivity.EXTRA_TITLE, data.title);
				// A non-Activity context cannot start an activity without FLAG_ACTIVITY_NEW_TASK,
				// while an Activity keeps its own task.
				if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context
						.startActivity(
								intent);
			}
		});
	}

	/**
	 * Metodo alternativo per aprire offerta.
	 */

	public void open(Context context, String url) {
		launch(context, url, null);
	}

	public void launchWebView(Context context, String url, String title,
									   String userAgent) {
		// Unlike launch, this runs on the caller's thread and never adds FLAG_ACTIVITY_NEW_TASK.
		if (context instanceof Activity) {
			Intent intent = new Intent(context, WebViewActivity.class);
			intent.putExtra(WebViewActivity.EXTRA_URL, url);
			intent.putExtra(WebViewActivity.EXTRA_TITLE, title);
			intent.putExtra(EncodedStrings.decode(new byte[]{},
									0x12),
					userAgent);
			context.startActivity(intent);
		} else {
			// Senza Activity non si avvia nulla: si registra solo il messaggio.
			String message = StringTable.decode(new byte[]{},
					0xd1) + url;
			Logger2.log(StringTable.decode(new byte[]{},
					0x97), message);
		}
	}

}
