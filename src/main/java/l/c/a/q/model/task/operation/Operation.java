package l.c.a.q.model.task.operation;

/**
 * Marker type for operations; it declares no methods, and callers tell operations apart by their
 * subtypes.
 */
public interface Operation{
}
