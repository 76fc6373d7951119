package org.garvedor.opsa.ui.core.components.favloc

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import common.tooltip.TooltipHelper
import lib.common.base.currentEntry
import lib.common.base.databinding.LayoutComFavlocBinding
import lib.common.base.device.storage.AndroidUtils
import app.files.saf.StorageLocations
import lib.common.base.formatPath
import app.sorting.Location
import lib.common.base.opsaString
import app.pref.MruPrefs
import lib.common.base.setShown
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
     * The current entry's path, formatted the same way for the favorites lookup and the built-in
     * location match.
     */
    private val curPathToFavorite
        get() = formatPath(currentEntry(opsa).absolutePath, true, false)

    /**
     * Re-read from MruPrefs on every access, so it always reflects the latest add or remove.
     */
    private val favorited get() = curPathToFavorite in MruPrefs.favLocs()

    override fun refresh() {
        binding.button.run {
            setBackgroundResource(AndroidUtils.secondaryCount)
        }
        binding.listButton.run {
            setAnimation(context.resources.getIdentifier("bookmark", "raw", context.packageName))
            setOnClickListener(
                LocationsClickListener(binding.listButton, this@LocationsView)
            )
            TooltipHelper.setTooltip(this, opsaString(opsa, R.string.listfav))
            setBackgroundResource(AndroidUtils.secondaryCount)
        }
    }

    override fun checkTargets(vararg targets: ComponentType): Boolean {
        if (!super.checkTargets(*targets))
            return false

        // Both buttons are still configured below even when the panel is hidden.
        setShown(this, builder.showFavorites.isOn)

        // Built-in locations cannot be toggled, so the click listener is removed and a locked star
        // is shown.
        if (predefined) {
            binding.button.run {
                setOnClickListener(null)
                setImageResource(R.drawable.ic_star_locked)
                TooltipHelper.setTooltip(this, opsaString(opsa, R.string.builtin_favorite))
            }
        } else {
            binding.button.run {
                val context = this@LocationsView.context
                setAnimation(context.resources.getIdentifier("star", "raw", context.packageName))
                TooltipHelper.setTooltip(
                    this,
                    opsaString(opsa, if (favorited) R.string.unfavorite else R.string.favorite)
                )
                // Jumps straight to the last frame when favorited and the first otherwise, without
                // playing.
                progress = if (favorited) 1f else 0f
                setOnClickListener(::onFavoriteClicked)
            }
        }

        return true
    }

    /**
     * Collects all storage locations on every access.
     */
    val predefined
        get() = StorageLocations.collectLocations().map(Location::path).contains(curPathToFavorite)

    override val isActive get() = false
    override fun onTargetMatched() = Unit

    /**
     * The favorited check happens before the change, so speed -1 plays back to the empty star and
     * 1 plays forward to the full one.
     */
    private fun onFavoriteClicked(view: View) {
        if (favorited) {
            MruPrefs.favLocs().remove(curPathToFavorite)
            TooltipHelper.setTooltip(binding.button, opsaString(opsa, R.string.favorite))
            binding.button.speed = -1f
        } else {
            MruPrefs.favLocs().add(curPathToFavorite)
            TooltipHelper.setTooltip(binding.button, opsaString(opsa, R.string.unfavorite))
            binding.button.speed = 1f
        }
        binding.button.playAnimation()
    }
}
