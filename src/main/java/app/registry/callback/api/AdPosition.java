/*
 * Declares one method that takes a single String value and returns nothing.
 */
package app.registry.callback.api;

public interface AdPosition {
    public void process(String value);

}
