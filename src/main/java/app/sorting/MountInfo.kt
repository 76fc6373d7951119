package app.sorting

data class MountInfo(
    @JvmField
    val device: String,
    @JvmField
    val mountPoint: String,
    val type: String,
    val flags: String, val res1: String?, val res2: String?
) {
    /**
     * flags must be at least two characters long, or construction throws.
     */
    @JvmField
    val flagPrefix = flags.substring(0, 2)
    val isReadWrite get() = flags.startsWith("rw")

    /** The file system type, as the Java listeners read it. */
    @JvmField
    val fsType = type
}
