/*
 * Declares an empty class with no fields or methods.
 */
package app.storage.files;

public class StorageMarker {
}
