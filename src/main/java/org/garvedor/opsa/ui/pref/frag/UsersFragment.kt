/*
 * Shows the user ids given for one app id as a list under a localized header. onCreateView
 * inflates the group-list layout, applies the activity's locale direction to the root, sets the
 * header title and attaches a vertical LinearLayoutManager with a UsersAdapter. Each row is a
 * PrefGeneralItemView showing a user icon and the id, with a UserClickListener that receives this
 * fragment, the adapter and that id.
 */
package org.garvedor.opsa.ui.pref.frag

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.attrs.setRtlDirection as applyLocale
import app.bindings.GroupListBinding
import app.ui.pref.click.UserClickListener
import org.garvedor.dorronia.R
import org.garvedor.opsa.ui.pref.components.PrefGeneralItemView

class UsersFragment(val appId: String, val userIds: List<String>) : _BaseFratment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val fragmentBinding = GroupListBinding.inflate(inflater, container, false).apply {
            root.applyLocale(prefActivity.locale)

            groupView.apply {
                val title = getLocalizedString(R.string.pref_title_header_users)
                binding.titleView.text = title
                this.title = title
            }

            groupListView.apply {
                layoutManager = LinearLayoutManager(context)
                adapter = UsersAdapter(appId, userIds)
            }
        }
        return fragmentBinding.root
    }

    /**
     * Inner class so rows can use the fragment's context and hand the fragment to
     * UserClickListener.
     */
    inner class UsersAdapter(
        val appId: String,
        val userIds: List<String>
    ) : RecyclerView.Adapter<UsersAdapter.UserViewHolder>() {
        /**
         * Holds no extra state; binding works on itemView directly.
         */
        inner class UserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

        override fun getItemCount(): Int {
            return userIds.size
        }

        override fun onBindViewHolder(
            holder: UserViewHolder,
            position: Int
        ) {
            val userId = userIds[position]

            (holder.itemView as PrefGeneralItemView).apply {
                // context!! throws if the fragment is detached when a row is bound.
                updateView(context!!.resources.getDrawable(R.drawable.ic_opsa_pref_user), userId)
                setOnClickListener(UserClickListener(this@UsersFragment, this@UsersAdapter, userId))
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): UserViewHolder {
            // Every row is a PrefGeneralItemView, which the cast in onBindViewHolder relies on.
            return UserViewHolder(PrefGeneralItemView(context!!))
        }
    }
}
