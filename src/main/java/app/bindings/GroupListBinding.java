/*
 * Inflates layout_preferences_group and binds its PrefCategoryItemView header and its
 * RecyclerView. There is no separate bind: inflate checks both views itself and throws a
 * NullPointerException naming the first one absent.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.garvedor.dorronia.R;
import org.garvedor.opsa.ui.pref.components.PrefCategoryItemView;

public final class GroupListBinding {
   public final LinearLayoutCompat root;
   public final PrefCategoryItemView groupView;
   public final RecyclerView groupListView;

   public GroupListBinding(LinearLayoutCompat layoutCompat, PrefCategoryItemView prefCategoryItemView, RecyclerView recyclerView) {
      this.root = layoutCompat;
      this.groupView = prefCategoryItemView;
      this.groupListView = recyclerView;
   }

   public static GroupListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Unattached inflation returns the layout's root; it is added to parent afterwards only when
      // asked, so parent may otherwise be null.
      View root = inflater.inflate(R.layout.layout_preferences_group, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      // The views are checked after the optional addView, so on a failure an attached root stays
      // in parent.
      int missingId = R.id.group;
      PrefCategoryItemView group = (PrefCategoryItemView)root.findViewById(R.id.group);
      if (group != null) {
         missingId = R.id.groupList;
         RecyclerView groupList = (RecyclerView)root.findViewById(R.id.groupList);
         if (groupList != null) {
            // The root must be a LinearLayoutCompat; group becomes groupView and groupList becomes
            // groupListView.
            return new GroupListBinding((LinearLayoutCompat)root, group, groupList);
         }
      }

      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
   }
}
