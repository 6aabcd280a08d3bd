/*
 * Declares one method that returns a HashMap from Class keys to SparseArrays, which index objects
 * by int.
 */
package app.registry;

import android.util.SparseArray;

import java.util.HashMap;

public interface StringDecoder {
    HashMap<Class, SparseArray<Object>> getRegistry();
}
