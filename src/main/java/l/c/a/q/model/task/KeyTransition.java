/*
 * A transition that exposes a new value along with new, source and target keys.
 */
package l.c.a.q.model.task;

public interface KeyTransition extends Transition{
	public String getNewValue();
	public String getNewKey();
	public String getSourceKey();
	public String getTargetKey();
}
