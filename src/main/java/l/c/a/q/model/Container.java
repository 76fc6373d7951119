/*
 * An expandable item whose children are held as an ordered list of leaves.
 */
package l.c.a.q.model;

import app.sync.model2.BoardState;
import java.util.ArrayList;

public interface Container extends ExpandableItem, BoardState{
	ArrayList<Leaf> getChildren();
}
