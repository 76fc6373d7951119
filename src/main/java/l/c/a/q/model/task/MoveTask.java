/*
 * Moves a leaf between lists as well as applying its attribute change. Redo moves the result to
 * where end sits under endParent, and undo moves it to where start sits under startParent, each
 * before the inherited change is applied.
 */
package l.c.a.q.model.task;

import java.util.ArrayList;
import java.util.List;
import app.listeners.AppExtensionsKt;
import app.diff.merge.TreeCopier;
import l.c.a.q.model.Container;
import l.c.a.q.model.Folder;
import l.c.a.q.model.Leaf;
import app.sync.model2.ListId;
import l.c.a.q.model.task.operation.Operation;
import transport.Transport2;

public class MoveTask extends ChangeTask<Leaf>{
	/**
	 * startParent, endParent and root are not set by the constructor and must be assigned before
	 * redo or undo.
	 */
	public Folder startParent;
	public Folder endParent;
	public Folder root;
	public MoveTask(Leaf start,Leaf end,TreeCopier options,List<Operation> ops,Transport2 progress,int priority){
		super(start,end,options,ops,progress,priority);
	}
	@Override public void redo(){
		moveNode(endParent,end);
		super.redo();
	}
	@Override public void undo(){
		moveNode(startParent,start);
		super.undo();
	}
	//moves the result from its current list under root to the list and position that child has in directory
	public final void moveNode(Folder directory,Leaf child){
		ListId softLink=AppExtensionsKt.findParentOf(root,result);
		ListId newLink=AppExtensionsKt.findParentOf(directory,child);
		// The position is taken from directory, but the insertion goes into root's list with the
		// same listId.
		int index=((Container)AppExtensionsKt.findByName(directory.getChildren(),newLink.listId)).getChildren().indexOf(child);
		ArrayList<Container>all=root.getChildren();
		Container old=(Container)AppExtensionsKt.findByName(all,softLink.listId);
		old.getChildren().remove(result);
		Container c=(Container)AppExtensionsKt.findByName(all,newLink.listId);
		ArrayList<Leaf> list=c.getChildren();
		// The result is removed before the size is read, so when the old and new lists are the
		// same the size already excludes it. An index past the end appends: index 5 into a list of
		// size 3 lands at 3.
		int size=list.size();
		list.add(index>size?size:index,result);
	}
}
