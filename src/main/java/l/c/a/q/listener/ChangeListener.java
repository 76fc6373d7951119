/*
 * Callback interface told about a move, with its transition and the source and target folders.
 */
package l.c.a.q.listener;

import l.c.a.q.model.Folder;
import l.c.a.q.model.task.Transition;

public interface ChangeListener{
	public void onMoved(Transition t,Folder source,Folder target);
}
