/*
 * Captures four description display settings from a CardSettings entry at construction, with value
 * equality over all four so that two snapshots compare equal exactly when those settings match.
 * The fields are vars, so changing one after the object is placed in a hashed collection leaves it
 * stored under its old hash.
 */
package app.telvevan

import app.model3.CardSettings

class DescriptionSettings(preferenceEntry: CardSettings) {

    var taskTitleLines = preferenceEntry.paddingTop;
    @JvmField
    var taskDescriptionLines = preferenceEntry.marginRight;
    @JvmField
    var taskDescriptionWhichLines = preferenceEntry.fontName;
    @JvmField
    var taskDescriptionIsJoinMode = preferenceEntry.marginBottom;

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DescriptionSettings) return false

        if (taskTitleLines != other.taskTitleLines) return false
        if (taskDescriptionLines != other.taskDescriptionLines) return false
        if (taskDescriptionWhichLines != other.taskDescriptionWhichLines) return false
        if (taskDescriptionIsJoinMode != other.taskDescriptionIsJoinMode) return false

        return true
    }

    /**
     * Folds the fields in declaration order with multiplier 31. Example: 2, 3, hash h, 1 gives
     * ((2*31+3)*31+h)*31+1. Equal objects share all four fields, so their hashes match.
     */
    override fun hashCode(): Int {
        var result = taskTitleLines
        result = 31 * result + taskDescriptionLines
        result = 31 * result + taskDescriptionWhichLines.hashCode()
        result = 31 * result + taskDescriptionIsJoinMode
        return result
    }

    override fun toString(): String {
        return "DescriptionSettings(taskTitleLines=$taskTitleLines, taskDescriptionLines=$taskDescriptionLines, taskDescriptionWhichLines=$taskDescriptionWhichLines, taskDescriptionIsJoinMode=$taskDescriptionIsJoinMode)"
    }

}
