/*
 * Carries an archive failure as a kind from Type plus string parameters. toString prints them over
 * four lines, e.g. "ArchiveError{", "type=COPY_FILE", "params=[a, b]", "}" for params {"a", "b"}.
 */
package org.garvedor.opsa.model

class ArchiveError(val type: Type, val params: Array<String>) {

    /**
     * The [cause] is printed where it happens and not kept.
     */
    constructor(type: Type, params: Array<String>, cause: Throwable?) : this(type, params)
    enum class Type {
        UNKNOWN, CREATE_FOLDER, REMOVE_FOLDER, REMOVE_FILE, READ_ARCHIVE,
        CLOSE_ARCHIVE, WRONG_OR_NO_PASSWORD, ARCHIVING, EXTRACTING,
        FIND_HANDLER, COPY_FILE, CLOSE_STREAM, MERGE_FILE, CONNECTION
    }

    override fun toString(): String {
        return "ArchiveError{" +
               '\n' +
               "type=" + type.name +
               '\n' +
               "params=" + params.joinToString(prefix = "[", postfix = "]") +
               '\n' +
               '}'
    }
}
