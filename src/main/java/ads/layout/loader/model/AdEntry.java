package ads.layout.loader.model;

import ads.layout.loader.AdInfo;

/** The platform's record of a key: its latest request and the type names of that request's kind. */
public class AdEntry {
    public final String[] types;
    public AdInfo info;

    public AdEntry(String[] types, AdInfo info) {
        this.types = types;
        this.info = info;
    }
}
