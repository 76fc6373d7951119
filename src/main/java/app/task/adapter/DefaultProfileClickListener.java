/*
 * On click, saves the captured profile name as the default profile preference, then rebinds the
 * whole profile list.
 */
package app.task.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pixplicity.easyprefs.library.Prefs;

import kotlin.jvm.internal.Intrinsics;

public final class DefaultProfileClickListener implements View.OnClickListener {
  public final String profileName;
  public final ProfileAdapter adapter;

  public DefaultProfileClickListener(String profileName, ProfileAdapter adapter) {
    this.profileName = profileName;
    this.adapter = adapter;
  }

  @Override public final void onClick(View view) {
    String profileName = this.profileName;
    RecyclerView.Adapter adapter = this.adapter;
    Intrinsics.checkNotNullParameter(adapter, "this$0");
    // Overwrites any earlier value stored under this key.
    Prefs.putString("preference_default_profile", profileName);
    // Rebinding every row covers both the previously chosen row and the clicked one without
    // needing their positions.
    adapter.notifyDataSetChanged();
  }
}
