/*
 * Declares one callback, onFinish, which takes no arguments and returns nothing.
 */
package app.registry.callback;

public interface AdSlot2 {
    public void onFinish();
}
