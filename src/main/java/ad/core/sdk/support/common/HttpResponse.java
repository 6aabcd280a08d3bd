package ad.core.sdk.support.common;

/** A screen size in pixels: count is the width, limit the height. */
public class HttpResponse {
    private final int width;
    private final int height;

    public HttpResponse(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getCount() {
        return width;
    }

    public int getLimit() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
