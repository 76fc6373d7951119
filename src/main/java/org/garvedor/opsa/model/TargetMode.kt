/*
 * File, Folder or Both; the activity uses Folder only for document-tree requests.
 */
package org.garvedor.opsa.model

enum class TargetMode {
    File, Folder, Both
}
