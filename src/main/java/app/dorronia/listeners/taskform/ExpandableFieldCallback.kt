/*
 * Receiver that DescriptionField notifies when it asks to be expanded or collapsed.
 */
package app.dorronia.listeners.taskform

interface ExpandableFieldCallback {
  fun onExpand()

  fun onCollapse()
}
