package app2.ads.layout.visitor;

/**
 * Common base for the visitor classes in this package; each adds its own abstract methods.
 */
public class StringDecoder {

    public void handle(int request) {
        // Stub body: always throws a NullPointerException.
        throw null;
    }

}
