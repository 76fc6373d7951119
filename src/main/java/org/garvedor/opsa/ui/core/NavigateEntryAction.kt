/*
 * Moves the picker to an entry. It sets the navigating flag under the state lock, then records the
 * move in history: back and next overwrite the current slot, while other moves push a new one. It
 * resets search and visible entries, plays the home-button animation when root status changes,
 * clears the loader and refreshes every component. It then starts an asynchronous load and returns
 * its result; the load callback updates the UI on the main scope.
 */
package org.garvedor.opsa.ui.core

import com.airbnb.lottie.LottieAnimationView
import kotlin.concurrent.withLock
import kotlinx.coroutines.launch
import org.garvedor.opsa.OpsaLib
import app.preview.impl.ToolbarButtons
import org.garvedor.opsa.model.ComponentType
import org.garvedor.opsa.model.Entry
import org.garvedor.opsa.refreshAdapter
import app.files.saf.FileLogger

class NavigateEntryAction(private val layout: OpsaLayout, private val wasHome: Boolean?, private val fromBack: Boolean, private val fromNext: Boolean) : (Entry) -> Any? {
  override fun invoke(destPathEntry: Entry): Any? {
    FileLogger.debug("-".repeat(50))
    FileLogger.debug("navigateTo: ${destPathEntry.absolutePath}")

    layout.state.stateLock.withLock {
      layout.state.navigating = true
    }

    // A null wasHome is worked out from history before it changes.
    val wasHome = this.wasHome ?: layout.state.navigationHistory.isAtRoot()

    if (fromBack || fromNext) {
      // Replace the current history entry instead of pushing a new one
      val history = layout.state.navigationHistory
      history.entries[history.index] = destPathEntry
    } else {
      layout.state.navigationHistory.navigateTo(destPathEntry)
    }

    val isHome = layout.state.navigationHistory.isAtRoot()

    layout.state.searchTerms.clear()

    layout.state.visibleEntries().clear()

    // A pending label is applied once as a search term and then cleared, so later moves do not
    // reuse it.
    if (!layout.state.builder().label.isBlank()) {
      layout.state.searchTerms.add(layout.state.builder().label.trim())
      layout.state.builder().label = ""
    }

    layout.binding.mainlist.scrollPosition = 0

    layout.state.listener.value?.notifyNavigate(layout)

    if (wasHome != isHome) {
      val navButton: LottieAnimationView? = layout.binding.toolbar.findButtonById(ToolbarButtons.setAsHomeButton)
      if (navButton != null) {
        // Speed 1 plays forward on reaching home; -1 plays in reverse on leaving it.
        navButton.speed = if (isHome) 1f else -1f
        navButton.playAnimation()
      }
    }

    // Clearing the loader stops entries from the previous location appearing during the refresh
    // below.
    layout.state.entryLoader.set(emptyList())

    layout.refreshComponents(*ComponentType.ALL)

    return layout.state.entryLoader.load(destPathEntry) { isGranted, candidates ->
      OpsaLib.mainScope.launch {
        if (isGranted) {
          layout.binding.toolbar.needToRearrangeButtons = true
          layout.refreshAdapter()
        } else {
          layout.state.stateLock.withLock {
            try {
              // The finally block clears navigating even if set throws.
              layout.state.entryLoader.set(candidates)
            } finally {
              layout.state.navigating = false
            }
          }

          layout.state.selectionManager.selectNothing()

          layout.refreshComponents(ComponentType.toolbar, ComponentType.mainlist, ComponentType.preview)
        }
      }
    }
  }
}
