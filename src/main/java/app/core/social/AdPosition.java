/*
 * Callback that is handed a StringDecoder2 through onDecoded.
 */
package app.core.social;

public interface AdPosition {
    void onDecoded(StringDecoder2 stringDecoder);
}
