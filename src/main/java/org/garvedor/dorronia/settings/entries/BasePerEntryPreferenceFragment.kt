/*
 * Provides the general per-entry settings screen: name, card sort order, description display,
 * transparent card colour and a summary of due alerts. bindPreferences looks up the preferences
 * and fills them from the entry, and it stores two of them in lateinit fields. onResume then
 * rebuilds the description and due-alert summaries from the entry's current fields, so they
 * reflect changes made on sub-screens. Subclasses supply the auto sort label and the initially
 * selected sort value. The colour preference opens its own dialog through
 * onDisplayPreferenceDialog.
 */
package org.garvedor.dorronia.settings.entries

import android.os.Bundle
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import java.security.InvalidParameterException
import app.model3.Board2 as Board
import app.model3.CardSettings
import app.notify.DueAlertManager
import app.util.CardsOrder
import org.garvedor.dorronia.App
import org.garvedor.dorronia.R
import org.garvedor.dorronia.manager.DescriptionPreferencesManager
import org.garvedor.dorronia.manager.DescriptionPreferencesManager.JoinMode
import org.garvedor.dorronia.manager.DescriptionPreferencesManager.WhichLines
import org.garvedor.dorronia.settings.dialog.ColorPreferenceDialog
import org.garvedor.dorronia.settings.preferences.ColorPreference

abstract class BasePerEntryPreferenceFragment<T : CardSettings> :
    BaseBoardRelatedPreferenceFragment<T>(),
    Preference.OnPreferenceChangeListener {
    /**
     * The value of each mode is compared with the entry's stored alert mode integers, where 0
     * means AUTO. The label is looked up from string resources each time it is read.
     */
    enum class DueAlertsMode(val value: Int) {
        AUTO(0),
        OFF(1),
        ON(2),
        ON_WITH_SOUND(3);

        val label get() = App.string(
            when (this) {
                AUTO -> R.string.string_auto
                OFF -> R.string.pref_due_do_not_notify
                ON -> R.string.pref_due_notify
                ON_WITH_SOUND -> R.string.pref_due_notify_with_sound
            }
        )

        companion object
    }

    override fun bindPreferences() {
        findPreference<EditTextPreference>("pref_name")!!.apply {
            text = entry.name
            onPreferenceChangeListener = this@BasePerEntryPreferenceFragment
        }
        // cardOrderPref and descriptionPreferences are assigned here. Reading either before this
        // runs throws UninitializedPropertyAccessException, and onResume reads
        // descriptionPreferences.
        cardOrderPref = findPreference("pref_cards_order")!!
        val autoLabel = getAutoSortLabel()
        // The labels must stay aligned index by index with cardsOrderValues, because
        // ListPreference maps entries[i] to entryValues[i]. The first pair is the
        // subclass-provided auto option.
        val cardsOrderLabels = ArrayList<String>().apply {
            add(autoLabel)
            add(CardsOrder.formatOrder("time_created"))
            add(CardsOrder.formatOrder("time_created_reverse"))
            add(CardsOrder.formatOrder("time_changed"))
            add(CardsOrder.formatOrder("time_changed_reverse"))
            add(CardsOrder.formatOrder("due_date"))
            add(CardsOrder.formatOrder("due_date_reverse"))
            add(CardsOrder.formatOrder("title_a_z"))
            add(CardsOrder.formatOrder("title_z_a"))
        }
        val cardsOrderValues = ArrayList<String>().apply {
            add("auto")
            add("time_created")
            add("time_created_reverse")
            add("time_changed")
            add("time_changed_reverse")
            add("due_date")
            add("due_date_reverse")
            add("title_a_z")
            add("title_z_a")
        }
        cardOrderPref.apply {
            entries = cardsOrderLabels.toTypedArray()
            entryValues = cardsOrderValues.toTypedArray()
            // getDefaultSortValue is matched against cardsOrderValues to choose the selected
            // entry.
            value = getDefaultSortValue()
            onPreferenceChangeListener = this@BasePerEntryPreferenceFragment
        }
        descriptionPreferences = findPreference("description_preferences")!!
        findPreference<ColorPreference>("preference_transparent_card_color")!!.apply {
            dirty = true
            // A Board takes its default colour from its proxy row. Other entries use the resolve()
            // default.
            defaultColor = if (entry is Board) {
                ColorPreference.resolve(globalBoard = (entry as Board).findProxyRow())
            } else {
                ColorPreference.resolve()
            }
            // entry.marginLeft stores the entry's chosen transparent card colour.
            setColor(entry.marginLeft)
            onPreferenceChangeListener = this@BasePerEntryPreferenceFragment
        }
    }

    override fun onResume() {
        super.onResume()
        // Description
        run {
            val e = entry
            val auto = WhichLines.AUTO

            // marginRight holds the number of description lines, with -1 meaning auto. In that
            // case the resolved count is shown in the auto format.
            val n =
                e.marginRight.let { n ->
                    if (n == -1) {
                        DescriptionPreferencesManager.formatAutoValue(
                            DescriptionPreferencesManager.descriptionLinesFor(
                                e
                            )
                        )
                    } else {
                        "$n"
                    }
                }

            // When fontName is not the AUTO value, it is mapped to FROM_START or FROM_END. Any
            // unrecognised value is shown as FROM_START.
            val w =
                e.fontName.let { w_ ->
                    if (w_ == auto.getValue()) {
                        DescriptionPreferencesManager.formatAutoValue(
                            DescriptionPreferencesManager.whichLinesFor(e).localizedName()
                        )
                    } else {
                        val fromStart = WhichLines.FROM_START
                        val fromEnd = WhichLines.FROM_END
                        when (w_) {
                            fromStart.getValue() -> fromStart
                            fromEnd.getValue() -> fromEnd
                            auto.getValue() -> auto
                            else -> fromStart
                        }.localizedName()
                    }
                }

            // marginBottom holds the join mode. Unlike the line-selection value, an unknown value
            // here throws InvalidParameterException and aborts onResume.
            val join =
                e.marginBottom.let { j_ ->
                    val auto = JoinMode.AUTO
                    if (j_ == auto.getValue()) {
                        DescriptionPreferencesManager.formatAutoValue(
                            DescriptionPreferencesManager.joinModeFor(e).localizedName()
                        )
                    } else {
                        val on = JoinMode.ON
                        when (j_) {
                            auto.getValue() -> auto
                            on.getValue() -> on
                            JoinMode.OFF.getValue() -> JoinMode.OFF
                            else -> throw InvalidParameterException("invalid string: $j_")
                        }.localizedName()
                    }
                }
            // The result has the form lines | which lines | join, for example "3 | <from start> |
            // <auto (on)>", using the localized names.
            descriptionPreferences.summary = "$n | $w | $join"
        }
        // due alerts
        run {
            val e = entry
            val defWithTime = DueAlertManager.resolveTimeMode(e).label
            // When fontSize equals AUTO's value (0), the summary reads "<auto label> (<resolved
            // label>)". Otherwise it shows only the resolved label.
            val s1 =
                e.fontSize.let { sT ->
                    val mode = DueAlertsMode.AUTO
                    if (sT == mode.value) {
                        "${mode.label} ($defWithTime)"
                    } else {
                        defWithTime
                    }
                }
            val defWithoutTime = DueAlertManager.resolveWithoutTimeMode(e).label
            val s2 =
                e.marginTop.let { sT ->
                    val mode = DueAlertsMode.AUTO
                    if (sT == mode.value) {
                        "${mode.label} ($defWithoutTime)"
                    } else {
                        defWithoutTime
                    }
                }
            // The with-time and without-time parts are joined as "s1 | s2" in the due alerts
            // entry's summary.
            findPreference<Preference>("due_alerts_preferences")!!.summary = "$s1 | $s2"
        }
    }

    override fun onDisplayPreferenceDialog(preference: Preference) {
        val f =
            when (preference) {
                is ColorPreference -> {
                    // The dialog receives only the preference key. It is targeted at this fragment
                    // so its result can return here.
                    ColorPreferenceDialog().apply {
                        arguments =
                            Bundle().apply {
                                putString("key", preference.key)
                            }
                    }
                }
                else -> null
            }

        if (f != null) {
            f.setTargetFragment(this, 0)
            f.show(parentFragmentManager, "board_preference_dialog")
        } else {
            super.onDisplayPreferenceDialog(preference)
        }
    }

    /**
     * This is the label shown for the "auto" sort option, the first entry in the list.
     */
    abstract fun getAutoSortLabel(): String

    abstract fun getDefaultSortValue(): String

    lateinit var cardOrderPref: ListPreference
    lateinit var descriptionPreferences: Preference
}
