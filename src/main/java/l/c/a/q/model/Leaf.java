package l.c.a.q.model;

import app.sync.model2.BoardState;
import app.sync.model2.SyncBoard;

/**
 * When ChangeTask applies a container, the selection of each leaf follows that container.
 */
public interface Leaf extends ExpandableItem, SyncBoard, BoardState {
	//a leaf is one element in a container
}
