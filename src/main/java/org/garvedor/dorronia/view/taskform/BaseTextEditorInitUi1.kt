/*
 * Wraps a receiver as an (Int, Int) -> Unit function value; each invoke casts the receiver to
 * DescriptionField and passes both ints to its onSelectionChanged.
 */
package org.garvedor.dorronia.view.taskform

import kotlin.jvm.internal.FunctionReferenceImpl

import app.dorronia.listeners.taskform.DescriptionField

/** Bound reference to [DescriptionField.onSelectionChanged]. */
class BaseTextEditorInitUi1(receiver: Any?) :
  FunctionReferenceImpl(2, receiver, DescriptionField::class.java, "onSelectionChanged", "onSelectionChanged(II)V", 0),
  (Int, Int) -> Unit {
  override fun invoke(p1: Int, p2: Int) {
    (receiver as DescriptionField).onSelectionChanged(p1, p2)
  }
}
