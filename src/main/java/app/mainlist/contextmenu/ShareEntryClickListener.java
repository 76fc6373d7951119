/*
 * Collects the clicked entry and any selected entries into one list, turns each entry's file into
 * a content URI, and starts a chooser. One entry gives a SEND intent with a single stream extra.
 * Two or more give SEND_MULTIPLE with a URI list. Both paths also put the URIs in the text extra
 * and set a fixed subject, a wildcard type and a read grant.
 */
package app.mainlist.contextmenu;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import java.util.ArrayList;
import java.util.Iterator;

import app.attrs.OpsaHelpers;


import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import org.garvedor.opsa.model.Entry;
import org.garvedor.opsa.ui.core.components.mainlist.MainlistView;
import org.garvedor.opsa.ui.core.components.mainlist.ShareUriMapper;

/**
 * Context menu handler that shares the clicked entry plus any selected entries with other apps as
 * content URIs of the app's FileProvider.
 */
public final class ShareEntryClickListener implements View.OnClickListener {

    public final MainlistView mainlistView;

    public final Entry entry;

    public ShareEntryClickListener(MainlistView mainlistView, Entry entry) {

        this.mainlistView = mainlistView;
        this.entry = entry;
    }

    @Override
    public final void onClick(View view) {
        MainlistView mainlistView = this.mainlistView;
        Entry entry = this.entry;
        OpsaHelpers.dismissContextMenu(mainlistView);
        // The selected entries plus the clicked one
        ArrayList items = (ArrayList) mainlistView.getState$opsa_null_null_release().getSelectedEntries().clone();
        // With nothing selected, or only the clicked entry selected, the list has one item and the
        // single-send branch is taken.
        if (!items.contains(entry)) {
            items.add(entry);
        }
        Intent share;

        if (items.size() == 1) {
            // The provider authority passed is the app's package name, so a FileProvider must be
            // declared under that authority with paths covering the entry's file.
            Uri uri = FileProvider.getUriForFile(mainlistView.getContext(), mainlistView.getContext().getPackageName(), ((Entry) CollectionsKt.first(items)).file);
            share = new Intent("android.intent.action.SEND");
            share.putExtra("android.intent.extra.STREAM", uri);
            share.putExtra("android.intent.extra.TEXT", uri.toString());
        } else {
            share = new Intent("android.intent.action.SEND_MULTIPLE");
            // items is a collection, so collectionSizeOrDefault returns its size; the default of
            // 10 applies only to iterables that are not collections.
            ArrayList<Uri> uriFiles = new ArrayList(CollectionsKt.collectionSizeOrDefault(items, 10));
            Iterator iterator = items.iterator();
            while (iterator.hasNext()) {
                Object item = iterator.next();
                Uri uri = FileProvider.getUriForFile(mainlistView.getContext(), mainlistView.getContext().getPackageName(), ((Entry) item).file);
                uriFiles.add(uri);
            }

            // The stream extra holds the URIs as a parcelable list, one per entry, in selection
            // order with the clicked entry last if it was added.
            share.putParcelableArrayListExtra("android.intent.extra.STREAM", uriFiles);
            // One URI per line, without prefix, postfix or limit
            share.putExtra("android.intent.extra.TEXT", CollectionsKt.joinToString((Iterable) uriFiles, (CharSequence) "\n", (CharSequence) "", (CharSequence) "", -1, (CharSequence) "...", (Function1) ShareUriMapper.INSTANCE));
        }

        // Subject and chooser title are fixed literals, not string resources, so they are not
        // localised.
        share.putExtra("android.intent.extra.SUBJECT", "File Share by OPSA");
        share.setType("*/*");
        // The flag grants read access to the content URIs to the app that receives the intent.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // createChooser wraps the intent so the user picks a target app each time.
        mainlistView.getContext().startActivity(Intent.createChooser(share, "Share using"));
    }
}
