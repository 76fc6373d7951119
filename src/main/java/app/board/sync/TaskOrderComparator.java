/*
 * Comparator that orders tasks by where they sit. Within one list it compares positions, across
 * lists of one board it compares list id hash codes, and across boards it compares board
 * positions. Every task must have a parent list, or the null check throws.
 */
package app.board.sync;

import java.util.Comparator;

import app.model3.Board;
import app.model3.Board2;
import app.model3.TaskCard;

import kotlin.jvm.internal.Intrinsics;

public final class TaskOrderComparator
        implements Comparator {
    public static final TaskOrderComparator instance = new TaskOrderComparator();

    @Override
    public final int compare(Object obj, Object otherObj) {
        TaskCard task = (TaskCard) obj;
        TaskCard otherTask = (TaskCard) otherObj;
        TaskReorderer taskReorderer = TaskReorderer.INSTANCE;
        Board2 list = task.getParentList();
        Intrinsics.checkNotNull(list);
        Board2 otherList = otherTask.getParentList();
        Intrinsics.checkNotNull(otherList);
        Board board = list.findProxyRow();
        Board otherBoard = otherList.findProxyRow();
        // same list: by position; same board: by list id; otherwise by board position
        int value;
        int otherValue;
        if (Intrinsics.areEqual(list, otherList)) {
            value = task.getPositionInList();
            otherValue = otherTask.getPositionInList();
        } else if (Intrinsics.areEqual(board, otherBoard)) {
            // Hash codes give lists a fixed grouping, not their on-screen order. Two different ids
            // with equal hash codes compare as 0.
            value = list.getId().hashCode();
            otherValue = otherList.getId().hashCode();
        } else {
            value = board.getPosition();
            otherValue = otherBoard.getPosition();
        }
        // Integer.compare returns -1, 0 or 1 without subtracting, so hash codes near the int
        // limits cannot overflow the result.
        return Integer.compare(value, otherValue);
    }
}
