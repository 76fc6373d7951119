/*
 * Trims a profile's board list, inside a realm transaction, down to its first board alone.
 */
package app.profile.listeners;

import app.model3.Board;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.fragment.profiles.ProfileFragment;

public final class ProfileBoardsKeepFirstTransaction implements io.realm.Realm.Transaction {
    public final io.realm.RealmList profileBoards;

    public ProfileBoardsKeepFirstTransaction(io.realm.RealmList realmList) {
        this.profileBoards = realmList;
    }

    @Override
    public final void execute(io.realm.Realm realm) {
        io.realm.RealmList realmList = this.profileBoards;
        Intrinsics.checkNotNullParameter(realmList, "$profileBoards");
        // The first board is read before clear so it can be added back; the list must hold at
        // least one board for get(0) to succeed.
        Board board = (Board) realmList.get(0);
        realmList.clear();
        realmList.add(board);
    }
}
