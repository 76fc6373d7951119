/*
 * Empty generic marker interface with one type parameter and no methods.
 */
package app.listeners2;

public interface GenericMarker<T> {

}
