/*
 * Stores one key and one value, with getEnd returning the key and getValue returning the value, as
 * the key-value interfaces require.
 */
package l.c.a.q.model.task.operation;

public abstract class AbstractKeyValueOperation implements KeyValueOperation{
	public String value;
	public String key;
	public AbstractKeyValueOperation(String k,String v){
		key=k;
		value=v;
	}
	@Override public String getEnd(){
		return key;
	}
	@Override public String getValue(){
		return value;
	}
}
