/*
 * An immutable width and height in pixels, fixed by the constructor; AdManager2 fills it from
 * display metrics.
 */
package ad.core.sdk.support.common;

/** A screen size in pixels. */
public class HttpResponse {
    private final int width;
    private final int height;

    public HttpResponse(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
