package l.c.a.q.model.task.operation;

/**
 * A plain set operation that carries a key and a value and no target leaf.
 */
public class SimpleSetOperation extends AbstractKeyValueOperation implements SetOperation {
	public SimpleSetOperation(String k,String v){
		super(k,v);
	}
}
