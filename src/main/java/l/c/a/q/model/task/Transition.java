/*
 * A sync operation with a start and an end attribute state.
 */
package l.c.a.q.model.task;

import l.c.a.q.model.Attributes;
import app.sync.operation.SyncOperation;

public interface Transition extends SyncOperation{
	public Attributes getEnd();
	public Attributes getStart();
}
