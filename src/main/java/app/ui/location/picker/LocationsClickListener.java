/*
 * Shows a picker of storage locations when the LocationsView is clicked. It collects locations and
 * turns each into a ListItem using the layout's localized context. It then compares normalized
 * paths, ignoring case, to find the entry matching the canonical path of the currently selected
 * entry, and passes that index as the preselection. The dialog reports choices to a
 * LocationPickedListener and receives two callbacks built on the Lottie animation view.
 */
package app.ui.location.picker;

import android.content.Context;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import app.attrs.OpsaHelpers;
import app.files.saf.StorageLocations;
import app.sorting.ListItem;
import app.sorting.Location;

import org.garvedor.opsa.ui.core.OpsaLayout;
import org.garvedor.opsa.ui.core.common.OpsaPicker;
import org.garvedor.opsa.ui.core.components.favloc.LocationsView;
import org.garvedor.opsa.ui.core.components.favloc.LocationPickedListener;
import org.garvedor.opsa.ui.core.components.favloc.PlayForwardCallback;
import org.garvedor.opsa.ui.core.components.favloc.PlayReverseCallback;

public final class LocationsClickListener implements View.OnClickListener {
    public final LocationsView locationsView;
    public final LottieAnimationView animationView;

    public LocationsClickListener(LottieAnimationView animationView, LocationsView locationsView) {
        this.animationView = animationView;
        this.locationsView = locationsView;
    }

    @Override
    public final void onClick(View v) {
        LottieAnimationView animationView = this.animationView;
        LocationsView $this_init = this.locationsView;
        StorageLocations storageLocations = StorageLocations.INSTANCE;
        // Both flags are passed as true; the result's order becomes the list order and the
        // preselection index.
        List<Location> locations = storageLocations.collectLocations(true, true);
        // collectionSizeOrDefault returns the list's size for a collection, so the list is
        // allocated to fit all items.
        List<ListItem> items = new ArrayList(CollectionsKt.collectionSizeOrDefault(locations, 10));

        for (Location location : locations) {
            OpsaLayout opsa = $this_init.getOpsa$opsa_null_null_release();
            // The localized context is fetched again for each location, so every item is built
            // with the layout's current language.
            Context context = opsa.getLocalizedContext$opsa_null_null_release();

            items.add(location.toListItem(context));
        }

        OpsaPicker picker = OpsaPicker.INSTANCE;
        Context context = animationView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        Locale locale = $this_init.getBuilder$opsa_null_null_release().locale;
        LocationPickedListener onPicked = new LocationPickedListener($this_init);
        Iterator<ListItem> iterator = items.iterator();

        int i = 0;
        int selIdx = -1;

        // Preselect the location matching the current canonical path
        while (iterator.hasNext()) {
            ListItem listItem = (ListItem) iterator.next();
            // Both paths are normalized with the same flags, so differences in formatting do not
            // prevent a match.
            String path = OpsaHelpers.normalizePath(listItem.key, true, true);
            // The selected entry's canonical path is recomputed for every item, even though it is
            // the same on each pass.
            Object value = OpsaHelpers.selectedEntry($this_init.getOpsa$opsa_null_null_release()).getCanonicalPath();

            Intrinsics.checkNotNullExpressionValue(value, "<get-canonicalPath>(...)");

            // The third argument makes the comparison ignore case; for example, two paths
            // differing only in letter case select that item. With no match, selIdx stays -1.
            if (StringsKt.equals(path, OpsaHelpers.normalizePath((String) value, true, true), true)) {
                selIdx = i;
                break;
            }

            ++i;
        }

        // The two callbacks receive the same animation view, so the dialog can play its animation
        // forward and in reverse.
        OpsaPicker.buildDialog(picker, context, locale, items, onPicked, selIdx, null, false,
                new PlayForwardCallback(animationView), new PlayReverseCallback
                        (animationView), null, 512)

                .show();
    }

}
