package org.garvedor.dorronia.adapter.timeline

/**
 * Timeline zoom levels; the adapter applies Sunday coloring only at HALF_DAY and DAY.
 */
enum class TimelineZoom {
    HALF_DAY,
    DAY,
    WEEK,
    MONTH
}
