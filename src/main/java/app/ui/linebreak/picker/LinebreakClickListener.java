/*
 * Builds and shows the linebreak picker when a LinebreakView is clicked. The list holds an extra
 * leading item only when the line builder config reports unsupported, followed by one item for
 * each of the first three Linebreak constants. It then walks the items to preselect the one whose
 * title matches the current linebreak's description. When no linebreak is set, it matches the
 * localized "auto" string instead. The chosen index, the locale and a LinebreakSelectionListener
 * are passed to OpsaPicker.buildDialog, and the result is shown.
 */
package app.ui.linebreak.picker;

import android.content.Context;
import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import app.attrs.OpsaHelpers;
import app.file.charset.LineBuilderConfig;
import app.sorting.ListItem;

import org.garvedor.dorronia.R;
import org.garvedor.opsa.model.Linebreak;
import org.garvedor.opsa.ui.core.OpsaLayout;
import org.garvedor.opsa.ui.core.common.OpsaPicker;
import org.garvedor.opsa.ui.core.components.linebreak.LinebreakView;
import org.garvedor.opsa.ui.core.components.linebreak.LinebreakSelectionListener;

public final class LinebreakClickListener implements View.OnClickListener {
    public final LinebreakView linebreakView;
    /**
     * Passed unchanged to LinebreakSelectionListener together with the view and represent.
     */
    public final HashMap data;
    public final Function1 represent;

    public LinebreakClickListener(LinebreakView linebreakView, HashMap data,
                                  Function1 represent) {
        this.linebreakView = linebreakView;
        this.data = data;
        this.represent = represent;
    }

    @Override
    public final void onClick(View v) {
        LinebreakView $this_init = this.linebreakView;
        HashMap data = this.data;
        Function1 represent = this.represent;

        Intrinsics.checkNotNullParameter($this_init, "this$0");
        Intrinsics.checkNotNullParameter(data, "$data");
        Intrinsics.checkNotNullParameter(represent, "$represent");

        List<ListItem> items = new ArrayList();
        LineBuilderConfig conf = $this_init.getState$opsa_null_null_release().getLineBuilderConfig();

        // The config must be present; checkNotNull throws if the state has none.
        Intrinsics.checkNotNull(conf);

        // The unsupported item goes first, so when it exists every Linebreak item's index shifts
        // up by one.
        if (conf.unsupported)
            items.add(new ListItem(0, OpsaHelpers
                    .linebreakDescription($this_init.getOpsa$opsa_null_null_release(), null), null, null, 12));

        Linebreak[] lineBreaks = Linebreak.values();
        ArrayList $this$mapTo$iv$iv = new ArrayList(3);

        // Only the first three constants are listed, in declaration order, so Linebreak needs at
        // least three values or this loop throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 3; ++i) {
            Linebreak linebreak = lineBreaks[i];
            // The enum constant is the item key and its description is the title; the preselection
            // loop below compares against that title.
            $this$mapTo$iv$iv.add(new ListItem(linebreak, linebreak.getDescription(),
                    (linebreak.name()), null, 8));
        }

        items.addAll($this$mapTo$iv$iv);
        OpsaPicker picker = OpsaPicker.INSTANCE;
        Context context = $this_init.getContext();

        Intrinsics.checkNotNullExpressionValue(context, "context");

        Locale locale = $this_init.getBuilder$opsa_null_null_release().locale;
        LinebreakSelectionListener onPicked = new LinebreakSelectionListener($this_init, data, represent);
        Iterator iterator = items.iterator();
        int i = 0;
        int selIdx = -1;

        // Preselect the item whose title matches the current linebreak, or "auto" if none is set
        while (iterator.hasNext()) {
            ListItem listItem = (ListItem) iterator.next();
            String linebreak = listItem.title;
            OpsaLayout opsa = $this_init.getOpsa$opsa_null_null_release();
            // The state is read inside the loop, so the target value is recomputed for each item
            // even though it does not change.
            Linebreak lineBreak = $this_init.getState$opsa_null_null_release().linebreak;

            Intrinsics.checkNotNullParameter(opsa, "<this>");

            String desc;

            if (null == lineBreak) desc = null;
            else desc = lineBreak.getDescription();

            String def = null != desc ? desc : OpsaHelpers.getString(opsa, R.string.auto);

            if (Intrinsics.areEqual(linebreak, def)) {
                selIdx = i;
                break;
            }

            ++i;
        }

        // selIdx is passed as found, including -1 when nothing matched.
        OpsaPicker.buildDialog(picker, context, locale, items, onPicked, selIdx, null, false, null,
                null, null, 992)

                .show();
    }
}
