/*
 * Moves one board, identified by boardId, between lists of the result folder tree as an undoable
 * task. The constructor finds the board node in the start and end folders and records the list
 * each one sits under. Redo relinks the board under the end-side list and undo under the
 * start-side list; both go through moveBoard, which marks the task done. The KeyTransition getters
 * expose the same ids as keys and values.
 */
package app.sync.board;

import java.util.ArrayList;
import java.util.List;

import app.listeners.AppExtensionsKt;
import app.diff.merge.TreeCopier;
import l.c.a.q.model.Attributes;
import l.c.a.q.model.Container;
import l.c.a.q.model.Folder;
import l.c.a.q.model.Leaf;
import app.sync.model2.ListId;
import app.sync.model2.SyncBoard;
import l.c.a.q.model.task.KeyTransition;
import l.c.a.q.model.task.Task;
import transport.Transport2;

public class ListSyncTask extends Task implements KeyTransition {
    public Leaf localList;
    public Leaf remoteList;
    public ListId localListId;
    public ListId remoteListId;
    public ListId targetList;
    public String boardId;

    public ListSyncTask(String boardId, Folder el1, Folder el2, TreeCopier copier, Transport2 transport2, ListId list, int priority) {
        super(el1, el2, copier, transport2, priority);
        // This must stay before the createList calls below, because createList assigns boardId as
        // the id it searches for.
        this.boardId = boardId;
        localList = createList(el1);
        remoteList = createList((Folder) end);
        // This is the board's parent list inside the start folder, and undo moves the board back
        // here.
        localListId = AppExtensionsKt.findParentOf((Folder) start,
                createList((Folder) start));
        remoteListId = AppExtensionsKt.findParentOf(((Folder) end),
                createList((Folder) end));
        targetList = list;
    }

    @Override
    public void redo() {
        moveBoard(remoteList.getLists(), remoteListId);
    }

    @Override
    public String getNewValue() {
        return localListId.listId;
    }

    @Override
    public String getNewKey() {
        return targetList.listId;
    }

    @Override
    public String getSourceKey() {
        return remoteListId.listId;
    }

    @Override
    public String getTargetKey() {
        return boardId;
    }

    @Override
    public void undo() {
        moveBoard(localList.getLists(), localListId);
    }

    /**
     * Builds attributes from priority and gives them boardId as id before looking the node up by name.
     */
    public final Leaf createList(Folder f) {
        Attributes attr = options.context.createColumn(priority);
        attr.assignId(boardId);

        // The cast requires the found node to be a Leaf; a node of another type raises
        // ClassCastException.
        return (Leaf) AppExtensionsKt.findNodeByName(f, attr);
    }

    public final void moveBoard(List<ListId> oldList, ListId newList) {
        ArrayList<Container> lists2 = ((Folder) result).getChildren();

        // Finds the list that currently holds the board in the result tree; both lookups are
        // asserted non-null before use.
        ListId board2List = AppExtensionsKt.findParentOf((Folder) result, createList((Folder) result));
        AppExtensionsKt.assertNotNull(board2List);

        Container lst2 = AppExtensionsKt.findByName(lists2, board2List.listId);
        AppExtensionsKt.assertNotNull(lst2);

        ArrayList<Leaf> list2BoardIds = lst2.getChildren();


        int i = 0;
        int ln = list2BoardIds.size();

        // Only the board's current list is scanned. ln is not refreshed after remove, because the
        // method returns right after the removal.
        while (i < ln) {
            if (list2BoardIds.get(i).getPath().equals(boardId)) {
                // Removing before adding means that when newList is the current list, the board
                // ends up as its last child; e.g. a board at index 0 of three moves to index 2.
                SyncBoard targetBoard = (SyncBoard) list2BoardIds.remove(i);
                targetBoard.setLists(oldList);

                ArrayList<Leaf> targetLists =
                        AppExtensionsKt.findByName(((Folder) result).getChildren(), newList.listId)
                                .getChildren();

                targetLists.add((Leaf) targetBoard);

                done = true;
                return;
            }

            i++;
        }

        // Reached only when no child of the current list has a path equal to boardId.
        AppExtensionsKt.failUnexpected();
    }
}
