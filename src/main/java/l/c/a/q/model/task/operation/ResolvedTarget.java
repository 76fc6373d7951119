package l.c.a.q.model.task.operation;

import l.c.a.q.model.Leaf;

/**
 * The simplest resolved operation: it only holds the leaf it targets, and ChangeTask passes over
 * it.
 */
public class ResolvedTarget implements ResolvedOperation, TargetedOperation{
	public Leaf target;
	public ResolvedTarget(Leaf target){
		this.target=target;
	}
	@Override public Leaf getTarget(){
		return target;
	}
}
