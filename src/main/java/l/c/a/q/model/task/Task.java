/*
 * Shared state of a transition from a start item to an end item that subclasses apply onto result,
 * with flags for completion and cancellation.
 */
package l.c.a.q.model.task;

import app.diff.merge.TreeCopier;
import l.c.a.q.model.Attributes;
import transport.Transport2;

public abstract class Task<T extends Attributes>implements Transition{
	public T start;
	public T end;
	/**
	 * Not set by the constructor; subclasses write into it, so it must be assigned first.
	 */
	public T result;
	/**
	 * Volatile so a write on one thread is seen by others; cancel sets it together with cancelled.
	 */
	public volatile boolean done;
	public boolean cancelled;
	public TreeCopier options;
	public int priority;
	public Transport2 progress;
	public Task(T start,T end,TreeCopier options,Transport2 progress,int priority){
		this.start=start;
		this.end=end;
		cancelled=false;
		done=false;
		this.options=options;
		this.progress=progress;
		this.priority=priority;
	}
	@Override public T getEnd(){return end;}
	@Override public T getStart(){return start;}
	@Override public void cancel(){
		cancelled=true;
		done=true;
	}
}
