/*
 * A plain holder of a response's status code, message, text body and raw bytes; fields stay 0 or
 * null until their setter runs.
 */
package app.config.remote.client.http;

/** What a request through {@link HttpClientManager} gave: status, message and body. */
public class HttpResult {
    private int code;
    private String message;
    private String content;
    private byte[] bytes;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public byte[] getBytes() {
        return bytes;
    }

    /**
     * Keeps the array reference as passed, without copying, and nothing here derives it from the
     * text content or the reverse.
     */
    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }
}
