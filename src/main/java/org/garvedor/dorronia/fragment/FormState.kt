/*
 * Lists the expanded and collapsed states of a form.
 */
package org.garvedor.dorronia.fragment

enum class FormState {
    EXPANDED_TITLE, EXPANDED_DESCRIPTION, COLLAPSED
}
