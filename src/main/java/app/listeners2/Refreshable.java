/*
 * One method, with no arguments or result, that implementers run on demand.
 */
package app.listeners2;

public interface Refreshable {
    void refresh();
}
