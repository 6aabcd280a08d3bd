package ads.layout.loader.nativead;

/** A native ad that the adapter can hand out (the base adapter has none). */
public interface NativeAd {
}
