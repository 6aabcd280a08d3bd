/*
 * Declares one callback that receives a String result together with an int status.
 */
package app.registry.callback;

public interface StringDecoder {
    public void onResult(String result, int status);

}
