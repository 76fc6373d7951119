/*
 * When run, replaces the shared static AutoSaveRunnable instance with a new one bound to the same
 * task form fragment, passing null as the second constructor argument.
 */
package app.tasks.listeners;

import org.garvedor.dorronia.fragment.TaskFormFragment;

public final class TaskFormCreateRunnable implements Runnable {
    public final TaskFormFragment.AutoSaveRunnable autoSave;

    @Override // java.lang.Runnable
    public final void run() {
        TaskFormFragment fragment = autoSave.fragment;
        TaskFormFragment.AutoSaveRunnable.instance = new TaskFormFragment.AutoSaveRunnable(fragment, null);
    }

    public TaskFormCreateRunnable(TaskFormFragment.AutoSaveRunnable autoSave) {
        this.autoSave = autoSave;
    }
}
