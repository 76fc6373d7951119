/*
 * Defines the toolbar's buttons as one singleton list of PreviewAction objects, which getItems
 * returns for the PreviewActions base to use. Each action supplies a localized title and a Lottie
 * icon loaded by resource name in bindIcon. Its availability, enabled flag and visibility are read
 * from the layout's state, builder settings and main list. bindView does the click work: it
 * usually plays the icon animation and then calls navigation, selection, layout or dialog code on
 * the OpsaLayout. Some icons use animation progress to show a two-state mode, so bindIcon and
 * bindView must agree on which end (0 or 1) stands for which state.
 */
package app.preview.impl

import org.garvedor.opsa.ui.core.components.mainlist.CreateNameHandler
import org.garvedor.opsa.ui.core.components.mainlist.ChangeSortModeHandler
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import app.attrs.selectedEntry as currentEntry
import app.attrs.isAllSelected
import app.attrs.text as localizedString
import app.attrs.refreshContent
import app.attrs.setPreviewEntry as showPreview
import app.attrs.updateSelection as toggleSelectAll
import app.dialog.submit.navBack
import app.dialog.submit.navTo
import app.dialog.submit.navUp
import app.openwith.OpenWithDialog
import app.preview.api.PreviewActions
import app.sorting.ListItem
import com.airbnb.lottie.LottieAnimationView
import org.garvedor.dorronia.R
import org.garvedor.opsa.model.Column
import org.garvedor.opsa.model.ComponentType
import org.garvedor.opsa.model.RememberLast
import org.garvedor.opsa.model.SelectionMode
import org.garvedor.opsa.model.SortDirectionMode
import org.garvedor.opsa.model.SortMode
import org.garvedor.opsa.model.ViewMode
import org.garvedor.opsa.ui.core.OpsaLayout
import org.garvedor.opsa.ui.core.common.OpsaPicker
import org.garvedor.opsa.ui.core.components.mainlist.MainlistView
import org.garvedor.opsa.ui.pref.PreferencesActivity

/**
 * Each member is an anonymous PreviewAction. The settings-based isEnabled overrides use !!, so a
 * null setting throws NullPointerException instead of counting as disabled.
 */
object ToolbarButtons : PreviewActions() {
	/**
	 * Shown only when the current navigation file has a parent. Clicking animates the arrow and
	 * calls navUp.
	 */
	val upButton = object: PreviewAction {
		override fun getTitle(opsa: OpsaLayout) = opsa.localizedString(R.string.up)
		override fun isAvailable(opsa: OpsaLayout) = opsa.state.navigation.current().file.getParent() != null
		override fun isEnabled(opsa: OpsaLayout) = opsa.state.builder.settings().upButton().upButtonEnabled()!!
		override fun bindIcon(iconView: ImageView, opsa: OpsaLayout) {
			// The smart cast throws ClassCastException if the bound view is not a
			// LottieAnimationView. getIdentifier returns 0 when no raw resource named "arrow_up"
			// exists in the app package.
			iconView as LottieAnimationView
			iconView.setAnimation(iconView.getContext().getResources().getIdentifier("arrow_up", "raw", iconView.getContext().getPackageName()))
		}
		override fun bindView(buttonView: View, iconView: ImageView, opsa: OpsaLayout) {
			iconView as LottieAnimationView
			iconView.setSpeed(1F)
			iconView.playAnimation()
			opsa.navUp()
		}
	}
	/**
	 * Available while the navigation history can step back. The click behaves like the up button
	 * but calls navBack.
	 */
	val backButton = object: PreviewAction {
		override fun getTitle(opsa: OpsaLayout) = opsa.localizedString(R.string.back)
		override fun isAvailable(opsa: OpsaLayout) = opsa.state.navigation.canGoBack()
		override fun isEnabled(opsa: OpsaLayout) = opsa.state.builder.settings().backButton().backButtonEnabled()!!
		override fun bindIcon(iconView: ImageView, opsa: OpsaLayout) {
			iconView as LottieAnimationView
			iconView.setAnimation(iconView.getContext().getResources().getIdentifier("arrow_back", "raw", iconView.getContext().getPackageName()))
		}
		override fun bindView(buttonView: View, iconView: ImageView, opsa: OpsaLayout) {
			iconView as LottieAnimationView
			iconView.setSpeed(1F)
			iconView.playAnimation()
			opsa.navBack()
		}
	}
	val nextButton = object: PreviewAction {
		override fun getTitle(opsa: OpsaLayout) = opsa.localizedString(R.string.next)
		override fun isAvailable(opsa: OpsaLayout) = opsa.state.navigation.canGoForward()
		override fun isEnabled(opsa: OpsaLayout) = opsa.state.builder.settings().nextButton().nextButtonEnabled()!!
		override fun bindIcon(iconView: ImageView, opsa: OpsaLayout) {
			iconView as LottieAnimationView
			iconView.setAnimation(iconView.getContext().getResources().getIdentifier("arrow_next", "raw", iconView.getContext().getPackageName()))
		}
		override fun bindView(buttonView: View, iconView: ImageView, opsa: OpsaLayout) {
			iconView as LottieAnimationView
			iconView.setSpeed(1F)
			iconView.playAnimation()
			// resetSelection is read before the indicator moves, so it reflects the position the
			// user is leaving.
			if (opsa.state.navigation.canGoForward()) {
				val resetSelection = opsa.state.navigation.isCursorAtStart()
				val navigation = opsa.state.navigation
				check(navigation.canGoForward())
				// The prefix ++ advances the shared history indicator before indexing. For
				// example, indicator 2 becomes 3 and navTo receives history[3], leaving the
				// indicator on the entry being shown.
				opsa.navTo(navigation.history[++navigation.indicator], resetScroll=true, resetSelection=resetSelection)
			}
		}
	}
	/**
	 * PreviewButton has only a getter and no backing field, so reading it returns previewButton
	 * even though it is declared earlier in the object. The JvmName gives its Java getter the name
	 * previewButtonValue, which keeps it from clashing with getPreviewButton.
	 */
	@get:JvmName("previewButtonValue")
	val PreviewButton get() = previewButton

	val previewButton = object: PreviewAction {
		override fun getTitle(opsa: OpsaLayout) = opsa.localizedString(R.string.preview)
		override fun bindIcon(iconView: ImageView, opsa: OpsaLayout) {
			iconView as LottieAnimationView
			iconView.setAnimation(iconView.getContext().getResources().getIdentifier("preview", "raw", iconView.getContext().getPackageName()))
		}
		// Opens the preview directly and plays no icon animation.
		override fun bindView(buttonView: View, iconView: ImageView, opsa: OpsaLayout) {
			opsa.showPreview()
		}
		override fun isEnabled(opsa: OpsaLayout) = opsa.state.builder.settings().previewButton().previewButtonEnabled()!!
		// The button is hidden only when items are selectable and the selection mode is Single. In
		// every other combination it is shown.
		override fun isVisible(opsa: OpsaLayout) = !opsa.state.builder.itemViewConfig.isAnySelectable || opsa.state.builder.selectionMode != SelectionMode.Single
	}
	val createButton = object: PreviewAction {
		override fun getTitle(opsa: OpsaLayout) = opsa.localizedString(R.string.create)
		override fun isEnabled(opsa: OpsaLayout) = opsa.state.builder.settings().createButton().createButtonEnabled()!!
		override fun bindIcon(iconView: ImageView, opsa: OpsaLayout) {
			iconView as LottieAnimationView
			iconView.setAnimation(iconView.getContext().getResources().getIdentifier("plus", "raw", iconView.getContext().getPackageName()))
		}
		override fun bindView(buttonView: View, iconView: ImageView, opsa: OpsaLayout) {
			iconView as LottieAnimationView
			iconView.setSpeed(1F)
			iconView.playAnimation()
			// The dialog is attached to the main list component, and CreateNameHandler on that
			// same component handles the submitted name. The folder option is offered too.
			val component = opsa.binding.mainlist
			OpenWithDialog.show(component, R.string.create, null, includeFolderOption=true, onSubmit=CreateNameHandler(component))
		}
	}
	val sortButton =  object: PreviewAction {
		override fun getTitle(opsa: OpsaLayout) = opsa.localizedString(R.string.sort_mode)
		override fun isEnabled(opsa: OpsaLayout) = opsa.state.builder.settings().sortModeButton().sortModeButtonEnabled()!!
		override fun bindIcon(iconView: ImageView, opsa: OpsaLayout) {
			iconView as LottieAnimationView
			iconView.setAnimation(iconView.getContext().getResources().getIdentifier("sorting", "raw", iconView.getContext().getPackageName()))
		}
		override fun bindView(buttonView: View, iconView: ImageView, opsa: OpsaLayout) {
			iconView as LottieAnimationView
			iconView.setSpeed(1F)
			iconView.playAnimation()
			val component = opsa.binding.mainlist
			// Only sort modes marked visible are offered. Column.valueOf throws
			// IllegalArgumentException if a visible SortMode has no Column with the same name.
			val sortModeList = SortMode.entries.filter( { it.isVisible() })
			val sortModeData = sortModeList.map( { ListItem(it, Column.valueOf(it.name).getLabel(component.opsa)) } ).toMutableList()
			// each mode is followed by its reversed variant
			sortModeData.indices.reversed().forEach { i -> sortModeData.add(i+1, ListItem(key=sortModeData.get(i).key, name=sortModeData.get(i).name + " (Reversed)")) }
			OpsaPicker.buildDialog(
				context=component.context,
				locale=component.builder.locale,
				data=sortModeData,
				callback=ChangeSortModeHandler(component),
				checked=sortModeList.indexOf(component.builder.itemViewConfig.sortMode)*2 + if (component.builder.itemViewConfig.sortDirection == SortDirectionMode.Descending) 1 else 0
			).show()
		}
	}
	val selectAllButton = object: PreviewAction {
		override fun getTitle(opsa: OpsaLayout) = opsa.localizedString(R.string.select_all)
		override fun bindIcon(iconView: ImageView, opsa: OpsaLayout) {
			iconView as LottieAnimationView
			iconView.setAnimation(iconView.getContext().getResources().getIdentifier("checkbox_selectall", "raw", iconView.getContext().getPackageName()))
			// Progress 0 means everything is selected and progress 1 means it is not, so the icon
			// shows the current state before any click.
			iconView.setProgress((if (opsa.binding.mainlist.isAllSelected()) 0F else 1F))
		}
		override fun bindView(buttonView: View, iconView: ImageView, opsa: OpsaLayout) {
			iconView as LottieAnimationView
			// Speed 1 plays from 0 toward 1, and speed -1 plays from 1 back to 0. The icon ends on
			// the state the toggle below produces; for example, all selected at progress 0 ends at
			// 1, which stands for not all selected.
			iconView.setSpeed((if (opsa.binding.mainlist.isAllSelected()) 1F else -1F))
			iconView.playAnimation()
			opsa.binding.mainlist.toggleSelectAll()
		}
		// The button stays available while everything is selected, even if no entries are visible,
		// so the selection can still be cleared.
		override fun isAvailable(opsa: OpsaLayout) = opsa.binding.mainlist.state.visibleEntries().isNotEmpty()||opsa.binding.mainlist.isAllSelected()
		override fun isEnabled(opsa: OpsaLayout) = opsa.state.builder.settings().selectAllButton().selectAllButtonEnabled()!!
		override fun isVisible(opsa: OpsaLayout) = opsa.state.builder.selectionMode == SelectionMode.Multiple
	}
	val invertSelectionButton = object: PreviewAction {
		override fun getTitle(opsa: OpsaLayout) = opsa.localizedString(R.string.invert_selection)
		override fun bindIcon(iconView: ImageView, opsa: OpsaLayout) {
			iconView as LottieAnimationView
			iconView.setAnimation(iconView.getContext().getResources().getIdentifier("checkbox_invert", "raw", iconView.getContext().getPackageName()))
			iconView.setSpeed(1F)
		}
		override fun bindView(buttonView: View, iconView: ImageView, opsa: OpsaLayout) {
			iconView as LottieAnimationView
			// biomorphic is taken before pauseAnimation() runs and picks resumeAnimation() or playAnimation() after the speed is flipped.
			val biomorphic = iconView.isAnimating()
			iconView.pauseAnimation()
			// Negating the speed reverses the direction on every press. Alternate clicks therefore
			// play forward and backward, and a press in mid-run turns the animation around where
			// it is.
			iconView.setSpeed(-iconView.speed*1F)
			if (biomorphic) iconView.resumeAnimation() else iconView.playAnimation()
			val component = opsa.binding.mainlist
			// Inverts the selection through the selection manager, passing null and this
			// component's type.
			component.state.selectionManager.invert(null, component.thisComponentType)
		}
		// Available only when something is selectable and the main list builder is in Multiple
		// selection mode.
		override fun isAvailable(opsa: OpsaLayout) = opsa.binding.mainlist.state.selectionManager.selectable().isNotEmpty()&&opsa.binding.mainlist.builder.selectionMode == SelectionMode.Multiple
		override fun isEnabled(opsa: OpsaLayout) = opsa.state.builder.settings().invertSelectionButton().invertSelectionButtonEnabled()!!
		override fun isVisible(opsa: OpsaLayout) = opsa.state.builder.selectionMode == SelectionMode.Multiple
	}
	val viewModeButton = object: PreviewAction {
		override fun getTitle(opsa: OpsaLayout) = opsa.localizedString(R.string.view_mode)
		override fun isEnabled(opsa: OpsaLayout) = opsa.state.builder.settings().viewModeButton().viewModeButtonEnabled()!!
		override fun bindIcon(iconView: ImageView, opsa: OpsaLayout) {
			iconView as LottieAnimationView
			iconView.setAnimation(iconView.getContext().getResources().getIdentifier("viewmode", "raw", iconView.getContext().getPackageName()))
			// Progress 0 stands for TableView and progress 1 for any other mode. The click handler
			// below uses the same mapping.
			iconView.setProgress((if (opsa.state.builder.itemViewConfig.viewMode == (ViewMode.TableView)) 0F else 1F))
		}
		override fun bindView(buttonView: View, iconView: ImageView, opsa: OpsaLayout) {
			iconView as LottieAnimationView
			val biomorphic = iconView.isAnimating()
			iconView.pauseAnimation()
			// The speed is chosen from the mode before the switch: TableView plays toward 1
			// (leaving table), and any other mode plays toward 0 (entering table).
			iconView.setSpeed((if (opsa.state.builder.itemViewConfig.viewMode == (ViewMode.TableView)) 1F else -1F))
			if (biomorphic) {
				iconView.resumeAnimation()
			} else {
				iconView.playAnimation()
			}
			val component = opsa.binding.mainlist
			// Only ListView switches to TableView. Every other mode, TableView included, switches
			// to ListView.
			if (component.builder.itemViewConfig.viewMode == ViewMode.ListView) {
				component.builder.itemViewConfig.owner().settings().setViewMode(ViewMode.TableView)
				// spanCount is read from the current layout manager before updateLayout, and the
				// cast throws if that manager is not a GridLayoutManager. The first visible index
				// moves back by (spanCount+1)/2, floored at 0. With spanCount 3, index 10 becomes
				// 8, and index 1 becomes 0.
				component.firstVisibleEntryIndex = Math.max(0, component.firstVisibleEntryIndex-((component.binding.mainlist.layoutManager as GridLayoutManager).spanCount + 1) / 2)
			} else {
				component.builder.itemViewConfig.owner().settings().setViewMode(ViewMode.ListView)
			}
			// The layout is rebuilt first, then the scroll range and adapter. The toolbar is
			// refreshed last so this icon and the other buttons rebind to the new mode.
			component.updateLayout()
			component.updateScrollRange()
			component.refreshAdapter(dispatchUpdates=true)
			component.opsa.refreshComponents(ComponentType.toolbar)
		}
	}
	val setAsHomeButton = object: PreviewAction {
		override fun getTitle(opsa: OpsaLayout) = opsa.localizedString(R.string.set_as_home)
		override fun isEnabled(opsa: OpsaLayout) = opsa.state.builder.settings().setAsHomeButton().setAsHomeButtonEnabled()!!
		override fun bindIcon(iconView: ImageView, opsa: OpsaLayout) {
			iconView as LottieAnimationView
			iconView.setAnimation(iconView.getContext().getResources().getIdentifier("set_as_home", "raw", iconView.getContext().getPackageName()))
			// Progress 1 marks the current entry as already the home, which is when the cursor is
			// at the start of navigation.
			iconView.setProgress((if (opsa.state.navigation.isCursorAtStart()) 1F else 0F))
		}
		override fun bindView(buttonView: View, iconView: ImageView, opsa: OpsaLayout) {
			// Clicks at the navigation start do nothing and leave the icon untouched.
			if (opsa.state.navigation.isCursorAtStart()) {
				return
			}
			iconView as LottieAnimationView
			iconView.setSpeed(1F)
			iconView.playAnimation()
			// Saves the current entry's path as home and sets RememberLast to no. Both values are
			// written through the builder's settings.
			opsa.state.builder.settings().setHomePath(opsa.currentEntry().path)
			opsa.state.builder.settings().setRememberLast(RememberLast.no)
		}
	}
	val refreshButton = object: PreviewAction {
		override fun getTitle(opsa: OpsaLayout) = opsa.localizedString(R.string.refresh)
		// Always enabled; unlike the other buttons, it has no settings toggle.
		override fun isEnabled(opsa: OpsaLayout) = true
		override fun bindIcon(iconView: ImageView, opsa: OpsaLayout) {
			iconView as LottieAnimationView
			iconView.setAnimation(iconView.getContext().getResources().getIdentifier("refresh", "raw", iconView.getContext().getPackageName()))
		}
		override fun bindView(buttonView: View, iconView: ImageView, opsa: OpsaLayout) {
			iconView as LottieAnimationView
			iconView.setSpeed(1F)
			iconView.playAnimation()
			opsa.refreshContent()
		}
	}
	val preferencesButton = object: PreviewAction {
		override fun getTitle(opsa: OpsaLayout) = opsa.localizedString(R.string.preferences)
		override fun isEnabled(opsa: OpsaLayout) = opsa.state.builder.settings().preferencesButton().preferencesButtonEnabled()!!
		override fun bindIcon(iconView: ImageView, opsa: OpsaLayout) {
			iconView as LottieAnimationView
			iconView.setAnimation(iconView.getContext().getResources().getIdentifier("options", "raw", iconView.getContext().getPackageName()))
		}
		override fun bindView(buttonView: View, iconView: ImageView, opsa: OpsaLayout) {
			iconView as LottieAnimationView
			iconView.setSpeed(1F)
			iconView.playAnimation()
			// The extras carry the builder's locale, pref, scope name, app id and user id into
			// PreferencesActivity.
			val intent = Intent(opsa.context, PreferencesActivity::class.java)
				.putExtra("locale", opsa.state.builder.locale)
				.putExtra("pref", opsa.state.builder.pref)
				.putExtra("cur_scope", opsa.state.builder.settings().scope().name)
				.putExtra("cur_appid", opsa.state.builder.appId)
				.putExtra("cur_userid", opsa.state.builder.userId)
			// The result comes back to OpsaLayout under request code 9998.
			opsa.startIntentForResult(intent, 9998)
		}
	}
	/**
	 * Holds all twelve actions in a fixed order; getItems returns this same list instance.
	 */
	val buttons: List<PreviewAction> = listOf(upButton,backButton,nextButton,previewButton,createButton,sortButton,selectAllButton,invertSelectionButton,viewModeButton,setAsHomeButton,refreshButton,preferencesButton)

	override fun getItems() = buttons
}
