package l.c.a.q.listener;

import l.c.a.q.model.Folder;

/**
 * Callbacks for children added or removed, a renamed child and a changed child attribute, plus
 * begin, cancel and finish notifications that take no arguments.
 */
public interface TreeListener{
	public void onChildAdded(Folder child);
	public void onChildRemoved(Folder child);
	public void onRenamed(Folder child,String newName);
	public void onAttributeChanged(Folder child,String attribute);
	public void onBegin();
	public void onCancel();
	public void onFinish();
}
