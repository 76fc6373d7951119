package l.c.a.q.model.task.operation;

/**
 * Marker for key-value operations that ChangeTask applies directly to its result.
 */
public interface SetOperation extends KeyValueOperation{
}
