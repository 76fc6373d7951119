/*
 * Enum that pairs each storage location kind with the string resource id of its label.
 */
package org.garvedor.opsa.model

import org.garvedor.dorronia.R

enum class LocationType(val strResId: Int) {
    DEVICE_ROOT(R.string.device_root),
    INTERNAL_STORAGE(R.string.internal_storage),
    APP_MEMORY(R.string.app_memory),
    OTHER_STORAGE(R.string.other_storage),
    FAVORITE(R.string.favorite),
}
