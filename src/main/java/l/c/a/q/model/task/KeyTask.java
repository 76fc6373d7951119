/*
 * A transition applied key by key: it gives the keys to handle and ways to process, default or
 * complete each one with a value.
 */
package l.c.a.q.model.task;

import java.util.Collection;
import app.sync.operation.SyncOperation;

public interface KeyTask extends Transition,SyncOperation{
	Collection<String> getKeys();
	void processKey(String k);
	void applyDefault(String k);
	void completeKey(String k,String value);
}
