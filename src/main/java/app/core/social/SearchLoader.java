/*
 * Single-method callback that takes a string through load.
 */
package app.core.social;

public interface SearchLoader {
    void load(String str);
}
