package l.c.a.q.model.task.operation;

/**
 * Combines a key and a value with a target leaf, for attribute changes on one child.
 */
public interface TargetedKeyValueOperation extends KeyValueOperation, TargetedOperation {
}
