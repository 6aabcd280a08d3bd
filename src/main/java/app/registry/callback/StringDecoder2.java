/*
 * Declares an empty interface with no methods for implementers to provide.
 */
package app.registry.callback;

public interface StringDecoder2 {}
