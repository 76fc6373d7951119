/*
 * Writes a set of attribute keys onto the result and counts each key off a pending copy; once none
 * remain, the task is done. Undo writes start's values and adds a named metadata entry per key,
 * while redo and applyDefault write end's values.
 */
package l.c.a.q.model.task;

import java.util.ArrayList;
import java.util.Collection;
import app.listeners.AppExtensionsKt;
import app.diff.merge.TreeCopier;
import l.c.a.q.model.Attributes;
import l.c.a.q.model.Metadata;
import transport.Transport2;

public class RemoveTask<T extends Attributes>extends Task<T>implements KeyTask{
	public Collection<String> keys;
	//keys not completed yet, the task is done once this is empty
	public Collection<String> pendingKeys;
	public RemoveTask(T start,T end,TreeCopier options,Collection<String> keys,Transport2 progress,int priority){
		super(start,end,options,progress,priority);
		this.keys=keys;
		// A separate copy, so completing keys never shrinks keys itself.
		pendingKeys=new ArrayList<String>(keys);
	}
	@Override public Collection<String>getKeys(){
		return keys;
	}
	@Override public void processKey(String k){
		completeKey(k,start.getAttribute(k));
		Metadata md=options.context.createSettings(priority);
		md.setName(k);
		long ts;
		try{
			ts=progress.getLastModified();
		}
		catch(Exception e){
			e.printStackTrace();
			ts=System.currentTimeMillis();
		}
		AppExtensionsKt.addEntry(result,md,ts);
	}
	@Override public void applyDefault(String k){
		completeKey(k,end.getAttribute(k));
	}
	@Override public void completeKey(String k,String value){
		result.putAttribute(k,value);
		// Removes one occurrence, and a key that is not pending leaves the set unchanged. Example:
		// with keys a and b, processKey(a) leaves b, and applyDefault(b) empties the set and sets
		// done.
		pendingKeys.remove(k);
		if(pendingKeys.isEmpty()){
			done=true;
		}
	}
	/**
	 * With no keys the loop never runs, and done is not set here.
	 */
	@Override public void redo(){
		for(String k:keys){
			completeKey(k,end.getAttribute(k));
		}
	}
	@Override public void undo(){
		for(String k:keys){
			processKey(k);
		}
	}
}
