/*
 * A targeted key-value operation whose key the constructor fixes to parentList, so only the value
 * and the target leaf vary.
 */
package l.c.a.q.model.task.operation;

import l.c.a.q.model.Leaf;

public class ParentOperation extends AbstractKeyValueOperation implements TargetedKeyValueOperation {
	public Leaf target;
	public ParentOperation(String value,Leaf target){
		super("parentList",value);
		this.target=target;
	}
	@Override public Leaf getTarget(){
		return target;
	}
}
