/*
 * Callback given a list of Integer values in one call.
 */
package app.listeners2;

import java.util.List;

public interface IntegerListCallback {
    void onItemsChanged(List<Integer> indices);
}
