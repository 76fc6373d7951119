/*
 * Click handler for the search bar's clear button: it empties the search input, gives the input
 * focus, opens the keyboard and hides the clear button.
 */
package app.board.search;

import android.text.Editable;
import android.view.View;

import app.listeners.AppExtensionsKt;

import kotlin.jvm.internal.Intrinsics;

public final class ClearTextClickListener implements View.OnClickListener {
    public final SearchBar holder;

    public ClearTextClickListener(SearchBar searchBar) {
        this.holder = searchBar;
    }

    @Override
    public final void onClick(View view) {
        SearchBar searchBar = this.holder;
        Intrinsics.checkNotNullParameter(searchBar, "this$0");
        Editable text = searchBar.searchInput.getText();
        Intrinsics.checkNotNull(text);
        // The existing Editable is cleared in place rather than replaced; checkNotNull above
        // throws if the input has no text object.
        text.clear();
        searchBar.searchInput.requestFocus();
        AppExtensionsKt.showKeyboard(searchBar.searchInput);
        // With the text gone there is nothing left to clear.
        searchBar.clearButton.setVisibility(View.GONE);
    }
}
