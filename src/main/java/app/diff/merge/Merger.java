/*
 * Merges a left folder of lists and cards into a copy of a right folder, matching lists and cards
 * by path. merge() first builds tasks: a folder-level RemoveTask from diffEntities, and list and
 * card tasks from mergeLists, which relies on findConflict, collectChanges and collectRemovals. It
 * then copies the right folder, adds the left lists and cards it lacks, moves cards whose list
 * differs, and reorders to the left order through sortByOrder. propagateFlags and
 * applyPropertyChanges then carry flags and attributes across. Each task then goes to the listener
 * on the shared executor, one at a time, and a cancelled task makes merge return null.
 */
package app.diff.merge;

import static app.listeners.AppExtensionsKt.addEntry;
import static app.listeners.AppExtensionsKt.assertFalse;
import static app.listeners.AppExtensionsKt.assertNotNull;
import static app.listeners.AppExtensionsKt.assertTrue;
import static app.listeners.AppExtensionsKt.collectRemovedNames;
import static app.listeners.AppExtensionsKt.failUnexpected;
import static app.listeners.AppExtensionsKt.findByName;
import static app.listeners.AppExtensionsKt.findNodeByName;
import static app.listeners.AppExtensionsKt.findParentOf;
import static app.listeners.AppExtensionsKt.getUnassignedNames;
import static app.listeners.AppExtensionsKt.assignUnassignedEntries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.model.factory.ModelFactory;
import l.c.a.q.listener.ChangeListener;
import l.c.a.q.model.Attributes;
import l.c.a.q.model.Container;
import l.c.a.q.model.ExpandableItem;
import l.c.a.q.model.Folder;
import l.c.a.q.model.Leaf;
import l.c.a.q.model.Metadata;
import app.sync.model2.ListId;
import l.c.a.q.model.task.ChangeTask;
import l.c.a.q.model.task.MoveTask;
import l.c.a.q.model.task.RemoveTask;
import l.c.a.q.model.task.Task;
import app.sync.board.ListSyncTask;
import l.c.a.q.model.task.operation.KeyValueOperation;
import l.c.a.q.model.task.operation.NodeKeyValueOperation;
import l.c.a.q.model.task.operation.Operation;
import l.c.a.q.model.task.operation.ParentOperation;
import l.c.a.q.model.task.operation.ResolvedTarget;
import l.c.a.q.model.task.operation.SimpleSetOperation;
import transport.Transport2;
import androidx.collection.ArraySet;

public class Merger {
    /**
     * Static, so every Merger instance shares this one worker thread, and listener calls from
     * different merges run one after another.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public Transport2 options;
    /**
     * Timestamp given to addEntry and assignUnassignedEntries for entries created during the
     * merge.
     */
    public long startTime;
    public ChangeListener source;
    public Folder left, right;
    public ArrayList<Task> changes;
    public ModelFactory session;
    public TreeCopier copier;
    /**
     * Data version of the left folder, read once at construction and given to every task and
     * Metadata this merger creates.
     */
    public int baseVersion;

    public Merger(ModelFactory session, ChangeListener source, Transport2 options, Folder left, Folder right) {
        this.session = session;
        this.source = source;
        this.options = options;
        this.left = left;
        this.right = right;

        // Any exception from the transport, not only a missing value, falls back to the current
        // time.
        try {
            startTime = options.getLastModified();
        } catch (Exception e) {
            e.printStackTrace();
            startTime = System.currentTimeMillis();
        }

        copier = new TreeCopier(session);
        baseVersion = left.getDataVersion();
    }

    // Compares the list histories of both cards: -1 if the left one adds nothing,
    // -2 if the right one adds nothing, else the last index where both agree
    public final int findConflict(Leaf left, Leaf right, ListId leftId, ListId rightId) {
        // Each history is the card's recorded lists followed by its current list. Example: left
        // [A, B] plus C against right [A, B] plus D agree at 0 and 1 and differ at 2, so both
        // sides have extras and 1 is returned. Left [A] plus B against right [A, B] plus C runs
        // out of left entries at index 2, so only the right has extras and -1 is returned.
        ArrayList<ListId> firstList = new ArrayList<>(left.getLists());
        firstList.add(leftId);
        ArrayList<ListId> secondList = new ArrayList<>(right.getLists());
        secondList.add(rightId);

        int leftSize = firstList.size();
        int rightSize = secondList.size();
        int maxSize = Math.max(leftSize, rightSize);

        ArrayList<ListId> leftExtra = new ArrayList<>();
        ArrayList<ListId> rightExtra = new ArrayList<>();

        // match stays 0 when no position agrees, and an agreeing position after a mismatch still
        // replaces it, so the result is the last agreeing index, not the length of the common
        // prefix.
        int match = 0;
        for (int i = 0; i < maxSize; i++) {
            if (leftSize == i) {
                rightExtra.addAll(secondList.subList(i, rightSize));
                break;
            }
            if (rightSize == i) {
                leftExtra.addAll(firstList.subList(i, leftSize));
                break;
            }
            ListId first = firstList.get(i);
            ListId second = secondList.get(i);
            if (first.equals(second))
                match = i;
            else {
                leftExtra.add(first);
                rightExtra.add(second);
            }
        }

        // Identical histories are rejected here instead of being returned as a code.
        assertFalse(leftExtra.isEmpty() && rightExtra.isEmpty());
        if (leftExtra.isEmpty())
            return -1;
        else if (rightExtra.isEmpty())
            return -2;
        else
            return match;
    }

    /**
     * Keeps the names that are unassigned on source, appear in collectRemovedNames(target, source)
     * and exist on source, and whose source value differs from target's. Returns null when no name
     * qualifies, so callers test for null before adding a task.
     */
    public final <T extends Attributes> RemoveTask diffEntities(T source, T target) {
        ArraySet<String> rules = getUnassignedNames(source);
        ArraySet<String> set = collectRemovedNames(target, source);
        ArrayList<String> names = new ArrayList<>();

        Collection<String> attributes = source.getAttributeNames();
        for (String attribute : rules) {
            if (set.contains(attribute) && attributes.contains(attribute)) {
                if (!source.getAttribute(attribute).equals(target.getAttribute(attribute)))
                    names.add(attribute);
            }
        }

        if (!names.isEmpty())
            return new RemoveTask<>(source, target, copier, names, options, baseVersion);
        return null;
    }

    /**
     * Walks the left items in order and pairs each with the same-path item in second. When second
     * lacks it, the whole right folder is searched and the item counts as moved. Containers are
     * recursed into with their own pair passed as hierarchy, so for cards hierarchy[0] is the left
     * list and hierarchy[1] the right list, null when the left list has no counterpart. Child
     * tasks are added before the item's own task.
     */
    public final <T extends ExpandableItem>
    ArrayList<Task> mergeLists(ArrayList<T> first, ArrayList<T> second, Attributes... hierarchy) {
        ArrayList<Task> list = new ArrayList<>();
        for (T item : first) {
            ExpandableItem item2 = findByName(second, item.getPath());
            boolean shouldMove = (item2 == null);
            if (shouldMove && (item2 = findNodeByName(right, item)) != null)
                shouldMove = true;

            if (item instanceof Container) {
                ArrayList<Leaf> first1 = ((Container) item).getChildren();
                ArrayList<Leaf> second1;
                if (item2 != null)
                    second1 = ((Container) item2).getChildren();
                else
                    second1 = new ArrayList<>();
                list.addAll (mergeLists (first1, second1, item, item2));
            }

            // Items with no counterpart anywhere on the right produce no task here; merge copies
            // them later.
            if (item2 == null)
                continue;

            Task result;
            if (item.isExpanded() || item2.isExpanded()) {
                boolean mayTransfer = false;
                if (item instanceof Leaf) {
                    Container parent = (Container) hierarchy[0];
                    Container parent2 = (Container) hierarchy[1];
                    // With no right list, the list is looked up from the list id that the right
                    // card belongs to.
                    if (parent2 == null)
                        parent2 = (Container) findByName(right.getChildren(), findParentOf(right, (Leaf) item2).listId);
                    // mayTransfer is set when, on either side, both the card and its list are
                    // expanded. It then blocks attribute operations unless the card is also
                    // transferred.
                    if (item.isExpanded() && parent.isExpanded() ||
                        item2.isExpanded() && parent2.isExpanded())
                        mayTransfer = true;
                }

                ArrayList<Operation> operations = new ArrayList<>();
                boolean transfer = false;
                // There are three outcomes. An expanded right card keeps the move and records the
                // card's left list only when the left card is locked. A left card that is
                // unlocked, collapsed or unselected drops the move with no operation. Otherwise a
                // conflict index of 0 or more records the right card's list, while -1 or -2
                // records nothing but keeps the move.
                if (shouldMove) {
                    // Choose the list the moved card is put into
                    Leaf card = (Leaf) item;
                    ListId source = findParentOf(left, card);
                    ParentOperation operation;
                    boolean keepTransfer = true;
                    if (item2.isExpanded()) {
                        if (card.isLocked())
                            operation = new ParentOperation(source.listId, card);
                        else
                            operation = null;
                    }
                    else if (!card.isLocked() || !item.isExpanded()
                            || !card.isSelected()) {
                        operation = null;
                        keepTransfer = false;
                    }
                    else {
                        Leaf card2 = (Leaf) item2;
                        ListId target = findParentOf(right, card2);
                        if (findConflict(card, card2, source, target) >= 0)
                            operation = new ParentOperation(target.listId, card2);
                        else
                            operation = null;
                    }

                    if (operation != null)
                        operations.add(operation);
                    transfer = keepTransfer;
                }

                if (!mayTransfer || transfer) {
                    // The arguments are swapped: collectChanges takes its values from the right
                    // item and compares them with the left one.
                    if (item.isExpanded() && item.isSelected() &&
                            !item2.isExpanded())
                        operations.addAll(collectChanges(item2, item));
                    else if (!item.isExpanded() && item2.isExpanded())
                        operations.addAll(collectRemovals(item));
                }

                // A move yields a MoveTask of the two cards and a plain change yields a
                // ChangeTask; with no operations there is no task, even for a move.
                if (!operations.isEmpty()) {
                    if (transfer)
                        result = new MoveTask((Leaf) item, (Leaf) item2, copier, operations, options, baseVersion);
                    else
                        result = new ChangeTask<>(item, item2, copier, operations, options, baseVersion);
                }
                else
                    result = null;
            }
            else {
                // Neither side is expanded, so only differing unassigned attributes become a
                // RemoveTask.
                result = diffEntities(item, item2);

                // A moved card gets an extra task for its list conflict
                if (shouldMove) {
                    Leaf first1 = (Leaf) item;
                    Leaf second1 = (Leaf) item2;
                    int k = findConflict(first1, second1, findParentOf(left, first1), findParentOf(right, second1));
                    // k is the last index where both histories agree and picks the left card's
                    // list at that position in its recorded lists.
                    if (k >= 0) {
                        ListId leftParent = first1.getLists().get(k);
                        list.add(new ListSyncTask(first1.getPath(), left, right, copier, options, leftParent, baseVersion));
                    }
                }
            }

            if (result != null)
                list.add(result);
        }

        return list;
    }

    /**
     * Builds operations that set each name from collectRemovedNames(first, second) to first's
     * value, skipping names whose values are equal. Lists get SimpleSetOperation and cards get
     * NodeKeyValueOperation bound to the card; the assert rejects any other type. For two lists,
     * first's cards with no same-path card in second become ResolvedTarget when they are also
     * absent from the whole left folder, and matched cards are recursed into. When called from
     * mergeLists, first is the right item.
     */
    public final <T extends ExpandableItem>
    ArrayList<Operation> collectChanges(T first, T second) {
        assertFalse(first instanceof Folder);
        ArrayList<Operation> arrayList = new ArrayList<>();

        ArraySet<String> set = collectRemovedNames(first, second);
        for (String key : set) {
            String initialValue = first.getAttribute(key);
            if (initialValue.equals(second.getAttribute(key)))
                continue;

            KeyValueOperation operation = null;
            if (first instanceof Container)
                operation = new SimpleSetOperation(key, initialValue);
            else if (first instanceof Leaf)
                operation = new NodeKeyValueOperation(key, initialValue, (Leaf) first);
            assertNotNull(operation);
            arrayList.add(operation);
        }

        if (first instanceof Leaf) {
            boolean bothCards = second instanceof Leaf;
        }

        if (first instanceof Container) {
            if (second instanceof Container) {
                ArrayList<Leaf> first1 = ((Container) first).getChildren();
                ArrayList<Leaf> second1 = ((Container) second).getChildren ();
                for (Leaf item1 : first1) {
                    Leaf item2 = (Leaf) findByName (second1, item1.getPath());
                    if (item2 == null) {
                        if ((Leaf) findNodeByName(left, item1) == null)
                            arrayList.add(new ResolvedTarget(item1));
                        continue;
                    }
                    arrayList.addAll(collectChanges(item1, item2));
                }
            }
        }
        return arrayList;
    }

    /**
     * Builds set operations carrying each unassigned name's current value, then checks each card
     * of a list by its attribute groups, ignoring group -1. A collapsed card with only group -1,
     * or with no groups, becomes a ResolvedTarget, and a card with group -1 plus other groups is
     * recursed into. Example: keys {-1, 5} recurse, {-1} removes a collapsed card, {5} adds
     * nothing.
     */
    public final <T extends ExpandableItem>
    ArrayList<Operation> collectRemovals(T first) {
        assertFalse(first instanceof Folder);
        ArrayList<Operation> arrayList = new ArrayList<>();

        ArraySet<String> set = getUnassignedNames(first);
        for (String key : set) {
            String initialValue = first.getAttribute(key);

            KeyValueOperation operation = null;
            if (first instanceof Container)
                operation = new SimpleSetOperation(key, initialValue);
            else if (first instanceof Leaf)
                operation = new NodeKeyValueOperation(key, initialValue, (Leaf) first);
            assertNotNull(operation);
            arrayList.add(operation);
        }

        if (first instanceof Container) {
            ArrayList<Leaf> first1 = ((Container) first).getChildren();
            for (Leaf item1 : first1) {
                HashMap<Long, ArrayList<Metadata>> groups = item1.getAttributes();
                ArrayList<Long> keys = new ArrayList<>(groups.keySet());
                boolean recurse = false;
                if (keys.contains(-1L) && keys.size() > 1)
                    recurse = true;
                // The Long cast selects remove(Object); an int argument would call remove(int
                // index) with -1 and throw.
                keys.remove((Long) (-1L));

                boolean shouldRemove = false;
                if (keys.size() == 0 && !item1.isExpanded())
                    shouldRemove = true;

                if (shouldRemove)
                    arrayList.add(new ResolvedTarget(item1));
                else if (recurse)
                    arrayList.addAll(collectRemovals(item1));
            }
        }

        return arrayList;
    }

    public Folder merge() {
        ArrayList<Task> arrayList = new ArrayList<>();
        RemoveTask change;
        if ((change = diffEntities (left, right)) != null)
            arrayList.add(change);
        arrayList.addAll(mergeLists(left.getChildren(), right.getChildren()));
        // applyPropertyChanges below searches these tasks, so they are stored before the copy
        // starts.
        changes = arrayList;

        // Copy the right folder with its lists
        Folder newFolder = copier.context.createProfile(right.getDataVersion());
        int targetVersion = right.getDataVersion();
        // The copy is made at the right folder's version, and its lists are rebuilt one by one
        // below.
        copier.copyInto(right, newFolder, targetVersion);
        newFolder.setParent (right.getParent());

        ArrayList<Container> rightLists = right.getChildren();
        ArrayList<Container> mergedLists = newFolder.getChildren();
        // Cleared first so the folder holds only the fresh copies made by copyFrame, in the right
        // folder's order.
        mergedLists.clear();
        for (Container t : rightLists) {
            mergedLists.add(copier.copyFrame(t, targetVersion));
        }

        newFolder.setParent (left.getParent());
        // Differing unassigned folder attributes of the left are written onto the merged folder.
        applyPropertyChanges(left, newFolder);

        // Copy missing items
        ArrayList<Container> left0 = left.getChildren ();
        int sourceVersion = left.getDataVersion();
        for (Container left1 : left0) {
            // findNodeByName searches the whole merged tree, so a left list found anywhere is
            // reused.
            Container merged1 = findNodeByName (newFolder, left1);
            if (merged1 == null) {
                merged1 = copier.copyFrame (left1, sourceVersion);
                // A new list starts empty. The loop below adds its missing cards, while cards
                // already found elsewhere stay where they are.
                merged1.getChildren().clear();
                // Lists and cards go to their left index, capped at the current size: a list at
                // left index 3 when only two lists exist is appended at index 2.
                mergedLists.add (Math.min (left0.indexOf(left1), mergedLists.size()), merged1);
            }

            ArrayList<Leaf> left1Cards = left1.getChildren ();
            for (Leaf left2 : left1Cards) {
                // A card present anywhere in the merged folder, even in another list, is not
                // copied again; the next loop deals with its list.
                Leaf leftSeq = findNodeByName (newFolder, left2);
                if (leftSeq != null)
                    continue;

                ArrayList<Leaf> merged1Cards = merged1.getChildren ();
                int k = Math.min (left1Cards.indexOf(left2), merged1Cards.size());

                Leaf left2Clone = copier.context.createColumn(sourceVersion);
                copier.copyInto(left2, left2Clone, sourceVersion);
                merged1Cards.add (k, left2Clone);
            }
        }

        // Move modified cards to different lists
        ArrayList<Container> left1 = this.left.getChildren ();
        ArrayList<Container> news1 = newFolder.getChildren ();
        for (Container container1 : left1) {
            Container container2 = (Container) findByName (news1, container1.getPath ());
            // Holds because the loop above added every left list that was missing from the merged
            // folder.
            assertNotNull (container2);

            ArrayList<Leaf> cards1 = container1.getChildren ();
            ArrayList<Leaf> cards2 = container2.getChildren ();

            for (Leaf card1 : cards1) {
                Leaf card2 = (Leaf) findByName (cards2, card1.getPath ());
                // Only cards that sit in a different list in the merged folder than on the left go
                // on.
                if (card2 != null)
                    continue;

                Leaf merged1 = (Leaf) findNodeByName (newFolder, card1);
                assertNotNull (merged1);

                ListId oldList = findParentOf(newFolder, merged1);
                assertNotNull (oldList);
                ListId newList = new ListId(container1.getPath());

                // solution uses findConflict's codes: -1 keeps the card in place and -2 moves it
                // into its left list. A conflict index of 0 or more also leaves it in place.
                int solution;
                if (merged1.isExpanded())
                    solution = card1.isLocked() ? -2 : 0;
                else if (card1.isExpanded() && !card1.isSelected())
                    solution = -1;
                else
                    solution = 0;

                if (solution == 0)
                    solution = findConflict(card1, merged1, newList, oldList);

                if (solution == -1) {
                    // The card stays where it is
                }
                else if (solution == -2) {
                    // Move the card into the list it has on the left
                    assertTrue (((Container) findByName (news1, oldList.listId))
                            .getChildren().remove (merged1));

                    // The card is inserted at its left index, capped at the list size, and oldList
                    // is appended to its history so the move is recorded.
                    int k = cards1.indexOf (card1);
                    ArrayList<Leaf> cards = ((Container) findByName(news1, container1.getPath()))
                            .getChildren();
                    k = Math.min (k, cards.size());

                    merged1.getLists ().add (oldList);
                    cards.add(k, merged1);
                }
            }
        }

        // Reorder lists and cards
        ArrayList<Container> sortedLists = newFolder.getChildren();
        ArrayList<Container> leftLists = this.left.getChildren();
        // Lists follow the left order only when sortByOrder finds a modified item. Cards of each
        // list are ordered against the same-path left list, and lists that exist only on the right
        // keep their card order.
        sortByOrder (sortedLists, leftLists);
        for (Container container1 : sortedLists) {
            Container container2 = (Container) findByName (leftLists, container1.getPath());
            if (container2 == null)
                continue;
            sortByOrder(container1.getChildren(), container2.getChildren());
        }

        // Called on the left lists with the right folder as source, so only items that also exist
        // on the right get their flags or attributes carried into the merged folder.
        propagateFlags (left0, right, newFolder);

        // Reset the flags of the merged lists and cards
        for (Container container1 : newFolder.getChildren ()) {
            // Each merged list is collapsed.
            container1.setExpanded (false);

            ArrayList<Leaf> left2 = container1.getChildren ();
            if (container1.isExpanded ()) {
                for (Leaf leftSeq : left2) {
                    leftSeq.setSelected (true);
                    leftSeq.setExpanded (false);
                    leftSeq.setLocked(false);
                }
            }
        }

        if (!changes.isEmpty ()) {
            // Hand each task to the listener and wait until it is done
            scheduling:
            {
                TaskTests:
                {
                    for (Task item : changes) {
                        // The task's result points at the merged counterpart of its start item,
                        // which must exist after the copying above.
                        Attributes newStart = findNodeByName (newFolder, item.start);
                        assertNotNull(newStart);

                        item.result = newStart;
                        if (item instanceof MoveTask) {
                            ((MoveTask) item).startParent = left;
                            ((MoveTask) item).endParent = right;
                            ((MoveTask) item).root = newFolder;
                        }

                        // Each task is submitted only after the previous one reports done, and
                        // this thread polls the done flag every 100 milliseconds.
                        executor.execute(new MergeTask(this, item));
                        long then = System.currentTimeMillis();
                        long now = System.currentTimeMillis();

                        while (!item.done) {
                            // Fail after 20 minutes
                            assertFalse(now - then > 1200000L);
                            try {
                                Thread.sleep (100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                failUnexpected();
                                throw null;
                            }
                            now = System.currentTimeMillis ();
                        }

                        // A cancelled task stops the loop without breaking out of scheduling, so
                        // newFolder becomes null, merge returns null and no entries are assigned.
                        // Finishing every task breaks past that assignment.
                        if (item.cancelled)
                            break TaskTests;
                    }
                    break scheduling;
                }

                newFolder = null;
            }
        }

        if (newFolder != null)
            assignUnassignedEntries (newFolder, startTime);

        return newFolder;
    }

    /**
     * Reorders list1 in place to follow list2's order, but only when at least one list2 item with
     * a list1 counterpart has unassigned names. Items found only in list1 are inserted into the
     * order at their current list1 index. Example: list1 [a, b, c] and list2 [c, a] with c
     * modified give order [c, a], then b at index 1 makes [c, b, a], which list1 is sorted into.
     */
    public final <T extends ExpandableItem>
    void sortByOrder(ArrayList<T> list1, ArrayList<T> list2) {
        // Take the order of the second list if any of its items was modified
        final ArrayList<ExpandableItem> order = new ArrayList<>();
        ArrayList<ExpandableItem> exceptions = new ArrayList<>();
        for (T card2 : list2) {
            ExpandableItem card1 = findByName (list1, card2.getPath());
            if (card1 != null) {
                order.add(card1);
                if (!getUnassignedNames(card2).isEmpty())
                    exceptions.add(card1);
            }
        }

        // No modified items - keep the current order
        if (exceptions.isEmpty())
            return;

        for (T card1 : list1) {
            if (!order.contains(card1))
                order.add (list1.indexOf (card1), card1);
        }

        Collections.sort(list1, new Comparator<T>() {
            @Override
            public int compare(T item1, T item2) {
                return order.indexOf(item1) - order.indexOf(item2);
            }
        });
    }

    /**
     * Walks the left items and their children against the right folder, skipping an item and its
     * children when it is missing on the right. If the item is expanded and selected on the left,
     * or expanded on the right, its target counterpart is marked selected and its children are not
     * visited. Otherwise its differing unassigned attributes are applied to the target item, and a
     * list's cards are processed the same way.
     */
    public final <T extends ExpandableItem>
    void propagateFlags(List<T> from, Folder source, Folder target) {
        // Find targets based on source names
        for (T item : from) {
            ExpandableItem item2 = findNodeByName(source, item);
            if (item2 == null)
                continue;

            // Synchronize the flags between items
            ExpandableItem item3 = findNodeByName(target, item);
            assertNotNull (item3);

            boolean handled = false;
            if (item.isExpanded() && item.isSelected() || item2.isExpanded()) {
                handled = true;
                item3.setSelected(true);
            }

            if (!handled) {
                applyPropertyChanges(item, item3);
                if (item instanceof Container)
                    propagateFlags(((Container) item).getChildren(), source, target);
            }
        }
    }

    /**
     * Copies each unassigned attribute of item whose value differs onto item2, then adds a
     * Metadata entry named after the key to item2, stamped with startTime. The first task in
     * changes whose start path equals item's path decides: if it is a RemoveTask already listing
     * the key, no entry is added.
     */
    public final <T extends Attributes>
    void applyPropertyChanges(T item, T item2) {
        ArraySet<String> properties = getUnassignedNames(item);
        Collection<String> attributes = item.getAttributeNames();

        for (String key : properties) {
            if (!attributes.contains(key))
                continue;

            String value = item.getAttribute (key);
            String prevValue = item2.getAttribute (key);
            if (value.equals(prevValue))
                continue;

            item2.putAttribute(key, value);

            Task change, found = null;
            String p = item.getPath();
            for (Task task : changes) {
                if (task.getStart().getPath().equals(p)) {
                    found = task;
                    break;
                }
            }

            // Record the change unless a pending task already covers this key
            if (found instanceof RemoveTask) {
                change = found;
                if (((RemoveTask) change).keys.contains(key))
                    continue;
            }
            Metadata metadata = session.createSettings(baseVersion);
            metadata.setName(key);
            addEntry(item2, metadata, startTime);
        }
    }
}
