/*
 * Realm transaction that inserts a prepared list of task copies into a destination list at a given
 * index. It then renumbers that list's tasks for the archived state of the first copy.
 */
package app.board.sync;

import java.util.List;

import app.model3.Board2;
import app.model3.TaskCard;
import app.listeners.AppExtensionsKt;

import io.realm.Realm;

import kotlin.jvm.internal.Intrinsics;

public final class InsertCopiesTransaction
        implements Realm.Transaction {
    public final Board2 destinationList;
    public final int index;
    public final List listOfCopies;

    public InsertCopiesTransaction(Board2 destinationList, int index, List listOfCopies) {
        this.destinationList = destinationList;
        this.index = index;
        this.listOfCopies = listOfCopies;
    }

    @Override
    public final void execute(final Realm realm) {
        final Board2 destination = this.destinationList;
        final int position = this.index;
        final List copies = this.listOfCopies;
        Intrinsics.checkNotNullParameter(destination, "$destinationList");
        Intrinsics.checkNotNullParameter(copies, "$listOfCopies");
        // List.addAll at a position shifts the existing cards to the right. The position must lie
        // between 0 and the card count, or addAll throws IndexOutOfBoundsException.
        destination.ensureCards().addAll(position, copies);
        // Only the first copy's archived flag is read, so copies must be non-empty; an empty list
        // throws here after addAll has run.
        AppExtensionsKt.reindexTasksByState(destination, ((TaskCard) copies.get(0)).isArchived());
    }
}
