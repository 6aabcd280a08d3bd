package app.page.model;

import app.core.modules.api.base.page.model.PageInfo;
import app.strings.StringObfuscator;

public class PageEntry implements PageInfo {
    public String index;
    public String url;

    @Override
    public String toString() {
        return StringObfuscator.decode(new byte[]{}, 232) + this.index + '\'' + StringObfuscator.decode(new byte[]{}, 188) + this.url + '\'' + '}';
    }

    public void setUrl(String str) {
        this.url = str;
    }

    public void setIndex(String str) {
        this.index = str;
    }
}
