/*
 * An attribute-bearing item with selected and expanded flags that can be read and set.
 */
package l.c.a.q.model;

import app.sync.model2.BoardState;

public interface ExpandableItem extends Attributes, BoardState {
	boolean isSelected();
	boolean isExpanded();
	void setExpanded(boolean state);
	void setSelected(boolean state);
}
