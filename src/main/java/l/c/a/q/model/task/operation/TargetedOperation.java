package l.c.a.q.model.task.operation;

import l.c.a.q.model.Leaf;

/**
 * An operation that points at one leaf.
 */
public interface TargetedOperation extends Operation{
	public Leaf getTarget();
}
