package app.profile.listeners;

import app.model3.Board;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.fragment.profiles.ProfileFragment;

/**
 * Cuts the profile's board list down to its first board.
 */
public final class ProfileBoardsKeepFirstTransaction implements f.a.u.a {
    public final f.a.y profileBoards;

    public ProfileBoardsKeepFirstTransaction(f.a.y realmList) {
        this.profileBoards = realmList;
    }

    @Override
    public final void a(f.a.u realm) {
        f.a.y realmList = this.profileBoards;
        int i = ProfileFragment.INITIAL_INDEX;
        Intrinsics.checkNotNullParameter(realmList, "$profileBoards");
        // The first board is read before the clear, which would drop it from the list.
        Board board = (Board) realmList.get(0);
        realmList.clear();
        realmList.add(board);
    }
}
