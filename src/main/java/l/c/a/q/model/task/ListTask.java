/*
 * A transition that carries the list of operations it applies.
 */
package l.c.a.q.model.task;

import java.util.List;
import l.c.a.q.model.task.operation.Operation;
import app.sync.operation.SyncOperation;

public interface ListTask extends Transition,SyncOperation{
	List<Operation> getOperations();
}
