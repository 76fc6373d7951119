package l.c.a.q.model.task.operation;

/**
 * Marker for targeted operations that ChangeTask skips when it replays its list.
 */
public interface ResolvedOperation extends TargetedOperation{
}
