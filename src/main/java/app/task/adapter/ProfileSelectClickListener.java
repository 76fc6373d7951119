/*
 * Forwards a click on a profile row to the owning ProfileAdapter's item click listener, passing
 * the captured Profile.
 */
package app.task.adapter;

import android.view.View;

import app.board.profile.Profile;

import kotlin.jvm.internal.Intrinsics;

public final class ProfileSelectClickListener implements View.OnClickListener {
  public final ProfileAdapter owner;
  public final Profile profile;

  public ProfileSelectClickListener(ProfileAdapter owner, Profile profile) {
    this.owner = owner;
    this.profile = profile;
  }

  @Override public final void onClick(View view) {
    ProfileAdapter owner = this.owner;
    Profile profile = this.profile;
    Intrinsics.checkNotNullParameter(owner, "this$0");
    Intrinsics.checkNotNullParameter(profile, "$profile");
    // The field is read at click time, so a listener swapped on the adapter after binding still
    // receives the click.
    owner.itemClickListener.onItemClick(profile);
  }
}
