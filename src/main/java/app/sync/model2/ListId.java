/*
 * Wraps a list identifier string so lists can be compared and printed by id; equals compares only
 * the listId strings.
 */
package app.sync.model2;

public class ListId {
    public String listId;

    public ListId(String listId) {
        this.listId = listId;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ListId)) {
            return false;
        }

        ListId other = (ListId) obj;

        return listId.equals(other.listId);
    }

    @Override
    public String toString() {
        return "List id: " + listId;
    }
}
