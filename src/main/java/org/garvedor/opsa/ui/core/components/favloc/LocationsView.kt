/*
 * Offers a bookmark button for the location list and a star button that marks the selected entry's
 * normalized path as a favorite in MruPrefs. refresh sets up the bookmark button. checkTargets
 * shows or hides the panel and sets up the star. For built-in storage locations the star is
 * locked. Otherwise it is a toggle whose animation progress reflects the stored state. Each click
 * on the toggle flips the stored favorite and plays the star animation forward or backward.
 */
package org.garvedor.opsa.ui.core.components.favloc

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.TooltipCompat
import app.attrs.selectedEntry
import app.bindings.DualAnimationBinding as LayoutComFavlocBinding
import app.files.saf.CounterHolder as AndroidUtils
import app.files.saf.StorageLocations
import app.attrs.normalizePath
import app.sorting.Location
import app.attrs.getString as opsaString
import app.pref.MruPrefs
import app.attrs.setShown
import app.ui.location.picker.LocationsClickListener
import org.garvedor.dorronia.R
import org.garvedor.opsa.model.ComponentType
import org.garvedor.opsa.ui.core.components._OpsaPanel

/**
 * Component that lists favorite and built-in
 * locations to select from.
 */
class LocationsView(context: Context, attrs: AttributeSet?) :
    _OpsaPanel(context, attrs, DEFAULT_STYLE_ATTR) {

    override val thisComponentType = ComponentType.favloc

    private val binding =
        LayoutComFavlocBinding.inflate(LayoutInflater.from(context), this, true)

    companion object {
        const val DEFAULT_STYLE_ATTR = 0
    }

    /**
     * Recomputed on every read from the current selection, so favorited and predefined follow
     * whichever entry is selected at that moment.
     */
    private val curPathToFavorite
        get() = opsa.selectedEntry().absolutePath.normalizePath(true, false)

    private val favorited get() = curPathToFavorite in MruPrefs.favLocs()

    override fun refresh() {
        binding.secondaryAnimation.run {
            setBackgroundResource(AndroidUtils.secondaryCount)
        }
        binding.primaryAnimation.run {
            setAnimation(context.resources.getIdentifier("bookmark", "raw", context.packageName))
            setOnClickListener(
                LocationsClickListener(binding.primaryAnimation, this@LocationsView)
            )
            TooltipCompat.setTooltipText(this, opsaString(opsa, R.string.listfav))
            setBackgroundResource(AndroidUtils.secondaryCount)
        }
    }

    override fun checkTargets(vararg targets: ComponentType): Boolean {
        if (!super.checkTargets(*targets))
            return false

        // Visibility follows showFavorites, but the star below is still configured while the panel
        // is hidden.
        setShown(builder.showFavorites.isOn)

        // Built-in locations cannot be unstarred: the click listener is cleared and a locked star
        // is shown.
        if (predefined) {
            binding.secondaryAnimation.run {
                setOnClickListener(null)
                setImageResource(R.drawable.ic_star_locked)
                TooltipCompat.setTooltipText(this, opsaString(opsa, R.string.builtin_favorite))
            }
        } else {
            binding.secondaryAnimation.run {
                val context = this@LocationsView.context
                setAnimation(context.resources.getIdentifier("star", "raw", context.packageName))
                TooltipCompat.setTooltipText(
                    this,
                    opsaString(opsa, if (favorited) R.string.unfavorite else R.string.favorite)
                )
                // Jumps to the last frame (1f) for a stored favorite or the first (0f) otherwise,
                // without playing the animation.
                progress = if (favorited) 1f else 0f
                setOnClickListener(::onFavoriteClicked)
            }
        }

        return true
    }

    /**
     * True when the current normalized path exactly matches the path of one of the collected
     * storage locations.
     */
    val predefined
        get() = StorageLocations.collectLocations().map(Location::path).contains(curPathToFavorite)

    override fun isActive() = false
    override fun onTargetMatched() = Unit

    private fun onFavoriteClicked(view: View) {
        // favorited is read once, before the change, so the branch follows the state prior to this
        // click; the tooltip then names the next action.
        if (favorited) {
            MruPrefs.favLocs().remove(curPathToFavorite)
            TooltipCompat.setTooltipText(binding.secondaryAnimation, opsaString(opsa, R.string.favorite))
            // Negative speed plays the star backward, toward the 0f frame that checkTargets uses
            // for non-favorites.
            binding.secondaryAnimation.speed = -1f
        } else {
            MruPrefs.favLocs().add(curPathToFavorite)
            TooltipCompat.setTooltipText(binding.secondaryAnimation, opsaString(opsa, R.string.unfavorite))
            binding.secondaryAnimation.speed = 1f
        }
        binding.secondaryAnimation.playAnimation()
    }
}
