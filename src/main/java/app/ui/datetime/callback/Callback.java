/*
 * Generic one-method callback: accept hands a single value of type T to the receiver.
 */
package app.ui.datetime.callback;

public interface Callback<T> {
    void accept(T t);
}
