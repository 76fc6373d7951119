package app.model.factory;

import androidx.annotation.NonNull;

import l.c.a.q.model.Container;
import l.c.a.q.model.Folder;
import l.c.a.q.model.Leaf;
import l.c.a.q.model.Metadata;

/**
 * An interface to instantiate models: {@link Folder}s, {@link Container}s,
 * {@link Leaf}s and {@link Metadata} objects.
 */
public interface ModelFactory {

    /**
     * Create a board.
     * @return a new board.
     */
    @NonNull
    Container createBoard(int version);

    /**
     * Create a profile.
     * @return A new profile.
     */
    @NonNull
    Folder createProfile(int version);

    /**
     * Create settings.
     * @return settings.
     */
    @NonNull
    Metadata createSettings(int version);

    /**
     * Create a column.
     * @return A column.
     */
    @NonNull
    Leaf createColumn(int version);
}
