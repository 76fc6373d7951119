/*
 * Applies a recorded change between a start and an end item onto a shared result item: redo
 * applies the end state, and undo applies the start state and then stamps the result. For
 * containers it either copies the frame back or replays the operation list, then replaces the
 * result's attributes with cloned groups of the chosen node and spreads that node's selection flag
 * to the result and its children. Leaves are copied into the result whole.
 */
package l.c.a.q.model.task;

import java.util.ArrayList;
import java.util.List;
import app.listeners.AppExtensionsKt;
import app.diff.merge.TreeCopier;
import l.c.a.q.model.Attributes;
import l.c.a.q.model.Container;
import l.c.a.q.model.ExpandableItem;
import l.c.a.q.model.Folder;
import l.c.a.q.model.Leaf;
import l.c.a.q.model.task.operation.Operation;
import l.c.a.q.model.task.operation.ResolvedOperation;
import l.c.a.q.model.task.operation.SetOperation;
import l.c.a.q.model.task.operation.TargetedKeyValueOperation;
import transport.Transport2;

/*applies the start or end node onto the result node: containers get their attributes,
	children and selection state replaced, leaves are copied into the result*/
public class ChangeTask<T extends ExpandableItem>extends Task<T>implements ListTask{
	/**
	 * Replayed in order by apply only for containers, and only when the frame-copy branch is not
	 * taken.
	 */
	public List<Operation> operations;
	public ChangeTask(T start,T end,TreeCopier options,List<Operation> ops,Transport2 progress,int priority){
		super(start,end,options,progress,priority);
		operations=ops;
	}
	@Override public List<Operation> getOperations(){
		return operations;
	}
	@Override public void redo(){
		apply(end);
		done=true;
	}
	@Override public void undo(){
		apply(start);
		long ts;
		// The stamp comes from the transport's last-modified time; on any exception it falls back
		// to the current clock, so undo still completes.
		try{
			ts=progress.getLastModified();
		}
		catch(Exception e){
			e.printStackTrace();
			ts=System.currentTimeMillis();
		}
		AppExtensionsKt.assignUnassignedEntries(result,ts);
		done=true;
	}
	public final void apply(T node){
		// Only containers and leaves have a branch below; any other expandable item passes through
		// apply unchanged.
		AppExtensionsKt.assertFalse(node instanceof Folder);
		// Read before any copying, so the flag spread at the end is the chosen node's own.
		boolean state=node.isSelected();
		if(node instanceof Container){
			Container c=(Container)result;
			// The result's child list as read here, before any frame copy; the selection loop at
			// the end uses this list.
			ArrayList<Leaf> list=c.getChildren();
			// Only on undo while the end state is selected is the whole frame copied back instead
			// of replaying operations.
			if((node==start)&&end.isSelected()){
				//after copying the frame, drop the children that the previous copy of the result did not have
				ArrayList<Leaf> child=options.copyFrame((Container)result,priority).getChildren();
				options.copyFrameInto((Container)node,c,priority);
				ArrayList<Leaf> remove=new ArrayList<Leaf>();
				ArrayList<Leaf> list2=c.getChildren();
				for(Leaf l2:list2){
					Leaf match=(Leaf)AppExtensionsKt.findByName(child,l2.getPath());
					if(match==null){
						remove.add(l2);
					}
				}
				list2.removeAll(remove);
			}
			else{
				for(Operation op:operations){
					if(op instanceof SetOperation){
						Attributes target=result;
						SetOperation sop=(SetOperation)op;
						target.putAttribute(sop.getEnd(),sop.getValue());
					}
					else if(op instanceof ResolvedOperation){
						continue;
					}
					else if(op instanceof TargetedKeyValueOperation){
						//the attribute is set on the child of the result with the same path
						TargetedKeyValueOperation top=(TargetedKeyValueOperation)op;
						Leaf source=top.getTarget();
						Leaf target=(Leaf)AppExtensionsKt.findByName(list,source.getPath());
						target.putAttribute(top.getEnd(),top.getValue());
						target.setAttributes(options.cloneGroups(source,priority));
					}
				}
			}
			// Runs on both branches after the operations, so the node's cloned groups are the last
			// attributes passed to the result.
			result.setAttributes(options.cloneGroups(node,priority));
			c.setSelected(state);
			for(Leaf l:list){
				l.setSelected(state);
			}
		}
		else if(node instanceof Leaf){
			options.copyInto((Leaf)node,(Leaf)result,priority);
		}
	}
}
