/*
 * Copies folders, lists, cards and their attribute groups through a ModelFactory at a chosen data
 * version. copyInto copies one node's id, attributes, groups and flags, while copyFrame and
 * copyFrameInto also add a fresh copy of every card of a list. cloneGroups gives each copy its own
 * Metadata objects.
 */
package app.diff.merge;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;

import app.model.factory.ModelFactory;
import l.c.a.q.model.Attributes;
import l.c.a.q.model.Container;
import l.c.a.q.model.ExpandableItem;
import l.c.a.q.model.Leaf;
import l.c.a.q.model.Metadata;
import app.sync.model2.BoardState;
import app.sync.model2.SyncBoard;

public class TreeCopier {
	public ModelFactory context;

	public TreeCopier(ModelFactory context) {
		this.context = context;
	}

	public final <T extends Attributes> void copyInto(T source, T clone, int version) {
		// The clone takes the source's path as its id before the source attributes are written
		// over it.
		clone.assignId(source.getPath());

		Collection<String> names = source.getAttributeNames();
		// All values are read into an ordered map before any is written, so the writes to the
		// clone follow the source's name order.
		LinkedHashMap<String, String> attributes = new LinkedHashMap<>();
		for (String key : names)
			attributes.put(key, source.getAttribute(key));
		for (String key : attributes.keySet())
			clone.putAttribute(key, attributes.get(key));

		clone.setAttributes(cloneGroups(source, version));

		if (source instanceof ExpandableItem) {
			((ExpandableItem) clone).setSelected(((ExpandableItem) source).isExpanded());
			((ExpandableItem) clone).setExpanded(((ExpandableItem) source).isSelected());
			((BoardState) clone).setFlag(((BoardState) source).isSet());

			if (source instanceof SyncBoard) {
				((SyncBoard) clone).setLists(new ArrayList<>(((SyncBoard) source).getLists()));
				((SyncBoard) clone).setLocked(((SyncBoard) source).isLocked());
			}
		}
	}
	
	public HashMap<Long, ArrayList<Metadata>> cloneGroups(Attributes item, int version) {
		HashMap<Long, ArrayList<Metadata>> clone = new HashMap<>();
		HashMap<Long, ArrayList<Metadata>> groups = item.getAttributes();
		for (Long group : groups.keySet()) {
			ArrayList<Metadata> list = groups.get(group);
			ArrayList<Metadata> attributes = new ArrayList<>();
			for (Metadata attribute : list) {
				// Each Metadata is recreated at the given version with a shallow copy of its
				// properties map, so the copied groups can change without touching the source.
				Metadata attrClone = context.createSettings(version);
				attrClone.setName(attribute.getName());
				attrClone.setProperties(new HashMap<>(attribute.getProperties()));
				attributes.add(attrClone);
			}
			clone.put(group, attributes);
		}
		return clone;
	}
	
	public Container copyFrame(Container list, int version) {
		Container clone = context.createBoard(version);
		return copyFrameInto(list, clone, version);
	}
	
	public Container copyFrameInto(Container board, Container clone, int version) {
		copyInto(board, clone, version);

		ArrayList<Leaf> cards = board.getChildren();
		ArrayList<Leaf> clonedCards = clone.getChildren();
		// The clone's existing cards are dropped so that it holds exactly the source's cards, in
		// the same order.
		clonedCards.clear();
		for (Leaf item : cards) {
			Leaf card = context.createColumn(version);
			TreeCopier.this.copyInto (item, card, version);
			clonedCards.add(card);
		}
		return clone;
	}
}
