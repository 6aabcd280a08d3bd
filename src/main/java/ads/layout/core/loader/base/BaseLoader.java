package ads.layout.core.loader.base;

import app.config.remote.client.core.BaseSingleton;

/** The ad registry's name for {@link BaseSingleton}: one lazily made object per class. */
public class BaseLoader extends BaseSingleton {
}
