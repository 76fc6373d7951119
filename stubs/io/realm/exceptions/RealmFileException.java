/*
 * Stand-in for the Realm library (its native core cannot run on a JVM): see io.realm.RealmStore.
 */
package io.realm.exceptions;

/** The realm file could not be read or written. */
public class RealmFileException extends RuntimeException {
    public enum Kind {
        ACCESS_ERROR
    }

    private final Kind kind;

    public RealmFileException(Kind kind, String message) {
        super(message);
        this.kind = kind;
    }

    public RealmFileException(Kind kind, String message, Throwable cause) {
        super(message, cause);
        this.kind = kind;
    }

    public Kind getKind() {
        return kind;
    }
}
