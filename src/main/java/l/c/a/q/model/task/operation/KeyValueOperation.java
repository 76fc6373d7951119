package l.c.a.q.model.task.operation;

/**
 * An operation that names an attribute key and the value to give it.
 */
public interface KeyValueOperation extends Operation{
	public String getValue();
	//the attribute key
	public String getEnd();
}
