/*
 * A board with a lock flag and a replaceable list of ListId values.
 */
package app.sync.model2;

import java.util.List;

public interface SyncBoard {
    boolean isLocked();

    void setLocked(boolean isLocked);

    List<ListId> getLists();

    void setLists(List<ListId> lists);
}
