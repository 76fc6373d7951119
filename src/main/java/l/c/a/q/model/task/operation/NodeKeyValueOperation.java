/*
 * A key-value operation aimed at one leaf; ChangeTask sets the pair on the child of its result
 * whose path matches that leaf.
 */
package l.c.a.q.model.task.operation;

import l.c.a.q.model.Leaf;

public class NodeKeyValueOperation extends AbstractKeyValueOperation implements TargetedKeyValueOperation {
	public Leaf target;
	public NodeKeyValueOperation(String key,String value,Leaf target){
		super(key,value);
		this.target=target;
	}
	@Override public Leaf getTarget(){
		return target;
	}
}
