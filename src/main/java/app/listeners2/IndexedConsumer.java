/*
 * Callback given an item of type T and its int index.
 */
package app.listeners2;

public interface IndexedConsumer<T> {
    void accept(T item, int index);
}
