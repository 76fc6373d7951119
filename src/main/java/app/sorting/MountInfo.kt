package app.sorting

data class MountInfo(
    val device: String,
    val mountPoint: String,
    val type: String,
    val flags: String, val res1: String?, val res2: String?
) {
    /**
     * flags must be at least two characters long, or construction throws.
     */
    val flagPrefix = flags.substring(0, 2)
    val isReadWrite get() = flags.startsWith("rw")
}
