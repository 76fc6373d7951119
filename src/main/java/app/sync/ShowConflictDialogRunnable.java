/*
 * When run, builds a ConflictDialog for the captured transition and shows it. The owning
 * resolver's context is used and is read at run time, not at construction.
 */
package app.sync;

import l.c.a.q.model.task.Transition;

import app.ui.dialog.ConflictDialog;

public final class ShowConflictDialogRunnable implements Runnable {
    public final Transition conflict;
    public final ProfileConflictResolver owner;

    public ShowConflictDialogRunnable(Transition transition, ProfileConflictResolver profileConflictResolver) {
        this.conflict = transition;
        this.owner = profileConflictResolver;
    }

    @Override
    public final void run() {
        Transition transition = this.conflict;
        ProfileConflictResolver profileConflictResolver = this.owner;
        new ConflictDialog(transition, profileConflictResolver.context).dialog.show();
    }
}
