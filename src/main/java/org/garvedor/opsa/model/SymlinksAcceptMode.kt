/*
 * Three ways to treat symlinks; system-intent requests use AcceptTarget.
 */
package org.garvedor.opsa.model

enum class SymlinksAcceptMode {
    Reject, AcceptLink, AcceptTarget;
}
