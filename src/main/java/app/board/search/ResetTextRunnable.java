/*
 * Restores the search input from the shared SearchState.query, selects all of it so typing
 * replaces it, republishes the query and opens the keyboard.
 */
package app.board.search;

import app.listeners.AppExtensionsKt;

import kotlin.jvm.internal.Intrinsics;

public final class ResetTextRunnable implements Runnable {
    public final SearchBar holder;

    public ResetTextRunnable(SearchBar searchBar) {
        this.holder = searchBar;
    }

    @Override
    public final void run() {
        SearchBar searchBar = this.holder;
        Intrinsics.checkNotNullParameter(searchBar, "this$0");
        searchBar.searchInput.setText(SearchState.query);
        searchBar.searchInput.selectAll();
        SearchState.publishQuery();
        AppExtensionsKt.showKeyboard(searchBar.searchInput);
    }
}
