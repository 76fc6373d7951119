/*
 * Shows task cards from an auto-updating Realm collection as view_unsaved_card rows. Each row
 * holds the title, a description preview, an archive icon, a coloured author name, a colour-based
 * divider, an optional colour icon and a due-date line. The id collection passed in is kept and
 * checked on every bind: cards whose uuid is absent get the red point. Tapping a row hands that
 * card to CardEditClickListener.
 */
package app.task.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.backup.AppPreferences
import l.c.a.k.theme.ThemeColors
import app.model3.TaskCard
import app.util.ColorModeCheck
import app.util.TagColors
import io.realm.OrderedRealmCollection
import io.realm.RealmRecyclerViewAdapter
import org.garvedor.dorronia.R
import org.garvedor.dorronia.view.DueDateLineView

class UnsavedCardsAdapter(
    data: OrderedRealmCollection<TaskCard>,
    lastUnsavedCardsId: Collection<String>
) :
    RealmRecyclerViewAdapter<TaskCard, UnsavedCardsAdapter.UnsavedCardHolder>(data, true) {
    /**
     * Only read, for membership tests during binding.
     */
    val unsavedCardIds: Collection<String>

    init {
        unsavedCardIds = lastUnsavedCardsId
    }

    override fun onBindViewHolder(holder: UnsavedCardHolder, position: Int) {
        val taskCard = getItem(position)!!
        val t = taskCard.displayTitle
        holder.itemView.findViewById<TextView>(R.id.taskTitle).text = t
        holder.itemView.setOnClickListener(CardEditClickListener(taskCard))

        // The red point shows for cards not in the given id collection, and stays hidden for cards
        // that are in it.
        val isInUpdated = !unsavedCardIds.contains(taskCard.uuid)
        holder.itemView.findViewById<View>(R.id.redPoint).visibility =
            if (isInUpdated) View.VISIBLE else View.INVISIBLE

        // A null description throws here. Longer text is cut to its first 500 characters.
        val descriptionText = taskCard.description!!
        holder.itemView.findViewById<TextView>(R.id.descriptionView).text =
            if (descriptionText.length > 500) descriptionText.subSequence(0, 500) else descriptionText

        val isArchiveVisible = taskCard.isArchived
        holder.itemView.findViewById<ImageView>(R.id.archiveIcon).visibility =
            if (isArchiveVisible) View.VISIBLE else View.GONE

        val relatedName = taskCard.relatedName
        holder.itemView.findViewById<TextView>(R.id.relatedNameView).text = relatedName
        holder.itemView.findViewById<TextView>(R.id.relatedNameView)
            .setTextColor(TagColors.colorFor(relatedName))

        val cardColor = taskCard.color
        holder.itemView.findViewById<View>(R.id.bottomDivider)
            .setBackgroundResource(ThemeColors.getBorderColor(cardColor))

        val colorIcon = holder.itemView.findViewById<ImageView>(R.id.colorIcon)
        // The colour icon appears only for a card with a nonzero colour while the colour-mode
        // preference counts as dark. Its image is set only when visible.
        colorIcon.visibility = if (cardColor != 0) {
            val cmode = AppPreferences.getString("preference_card_color_mode")
            if (ColorModeCheck.isDarkColorMode(cmode)) View.VISIBLE else View.GONE
        } else View.GONE
        if (colorIcon.visibility == View.VISIBLE) colorIcon.setImageResource(
            ThemeColors.getMiniColorIcon(cardColor)
        )

        // The due-date line is bound with the card's due time and 0 as its second argument.
        holder.itemView.findViewById<DueDateLineView>(R.id.due_date_line)
            .bind(taskCard.dueTime, 0)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UnsavedCardHolder {
        return UnsavedCardHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.view_unsaved_card, parent, false)
        )
    }

    class UnsavedCardHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            view.context
        }
    }
}
