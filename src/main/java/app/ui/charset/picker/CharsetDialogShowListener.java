/*
 * Fills and wires up the charset picker each time its dialog appears, working almost entirely
 * through static fields shared on CharsetPicker. On show, it resets the charset, name and
 * description lists and refills them with addCharset in a fixed order. It then applies an empty
 * filter, sets up the search input with saved history, and configures the RecyclerView and its
 * adapter for the current charset. Every read of CharsetPicker.binding, opsa or charsetWrapper is
 * null-checked and throws UninitializedPropertyAccessException if unset. CharsetPicker must
 * therefore be fully initialised before the dialog is shown.
 */
package app.ui.charset.picker;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.internal.Intrinsics;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.attrs.OpsaHelpers;
import app.bindings.MruInputBinding;
import app.file.charset.CharsetDetector;
import app.pref.MruPrefs;
import app.pref.StringListListener;

import org.garvedor.dorronia.R;
import org.garvedor.opsa.model.ListenableStringList;
import org.garvedor.opsa.ui.core.OpsaLayout;
import org.garvedor.opsa.ui.core.common.OpsaMRUInput;

/**
 * Show listener for one picker dialog, holding the charset that is current when the dialog opens.
 */
public final class CharsetDialogShowListener implements DialogInterface.OnShowListener {
    /**
     * Current charset, which may be null; it is listed near the top and excluded from the later
     * detector loop.
     */
    public final Charset charset;
    public final AlertDialog dialog;

    public CharsetDialogShowListener(Charset charset, AlertDialog dialog) {
        this.charset = charset;
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        Charset charset = this.charset;
        Dialog dialog = this.dialog;
        CharsetPicker picker = CharsetPicker.INSTANCE;
        MruInputBinding b = CharsetPicker.binding;

        // Intrinsics.throwUninitializedPropertyAccessException always throws, so each else branch
        // runs only when the field is set.
        if (null == b) Intrinsics.throwUninitializedPropertyAccessException("binding");
        else {

            TextView labelView = b.labelView;
            OpsaLayout opsa = CharsetPicker.opsa;

            if (null == opsa) Intrinsics.throwUninitializedPropertyAccessException("opsa");
            else {

                labelView.setText(OpsaHelpers.getString(opsa, R.string.charset_dlg_description));
                // Fresh lists on every show, so showing the dialog again does not append duplicate
                // entries to the previous contents.
                CharsetPicker.charsets = new ArrayList<>();
                CharsetPicker.charsetNames = new ArrayList<>();
                CharsetPicker.charsetDescriptions = new ArrayList<>();
                CharsetDetector charsetWrapper = CharsetPicker.charsetWrapper;

                if (null == charsetWrapper) Intrinsics.throwUninitializedPropertyAccessException("charsetWrapper");
                else {

                    // The order of addCharset calls fixes the list order: an optional null entry
                    // first (only when both preferUtf and enableAutoDetect hold), then UTF-8, then
                    // the given charset, then a null entry flagged true, then the detector's
                    // remaining charsets.
                    if (charsetWrapper.preferUtf && CharsetPicker.enableAutoDetect)
                        picker.addCharset(null, false);

                    picker.addCharset(Charset.forName("UTF-8"), false);

                    // Skipped when the current charset is UTF-8, since UTF-8 was already added one
                    // line above.
                    if (null != charset && !OpsaHelpers.isUtf8(charset))
                        picker.addCharset(charset, false);

                    picker.addCharset(null, true);
                    // The field is read again rather than reusing the local variable, and is
                    // checked again for null.
                    charsetWrapper = CharsetPicker.charsetWrapper;

                    if (null == charsetWrapper) Intrinsics.throwUninitializedPropertyAccessException("charsetWrapper");
                    else {

                        for (Charset chr : charsetWrapper.charsets) {
                            // Skips nulls, the current charset and any UTF-8 charset, because
                            // those have already been placed above; with a null current charset,
                            // areEqual is false for every non-null entry, so all non-UTF-8
                            // charsets are added.
                            if (null != chr && !Intrinsics.areEqual(chr, charset) && !OpsaHelpers.isUtf8(chr))
                                CharsetPicker.INSTANCE.addCharset(chr, false);
                        }

                        // Runs with an empty query after the lists are complete and before the
                        // adapter is attached.
                        picker.filterCharsets("");
                        b = CharsetPicker.binding;

                        if (null == b) Intrinsics.throwUninitializedPropertyAccessException("binding");
                        else {

                            OpsaMRUInput input = b.inputView;
                            opsa = CharsetPicker.opsa;

                            if (null == opsa) Intrinsics.throwUninitializedPropertyAccessException("opsa");
                            else {

                                input.setHintText(OpsaHelpers.getString(opsa, R.string.filter_charsets));
                                b = CharsetPicker.binding;

                                if (null == b) Intrinsics.throwUninitializedPropertyAccessException("binding");
                                else {

                                    OpsaMRUInput charsetSearch = b.inputView;
                                    Intrinsics.checkNotNullExpressionValue(charsetSearch, "binding.charsetSearchMruInput");
                                    opsa = CharsetPicker.opsa;

                                    if (null == opsa) Intrinsics.throwUninitializedPropertyAccessException("opsa");
                                    else {

                                        Locale locale = opsa.getState$opsa_null_null_release().getBuilder().locale;

                                        // Search history: stored entries plus a listener for changes
                                        MruPrefs prefs = MruPrefs.INSTANCE;
                                        ListenableStringList history = new ListenableStringList();
                                        // A null result leaves the history list empty instead of
                                        // failing.
                                        List<String> saved = prefs.getStringList(MruPrefs.CHARSET_HISTORY_KEY);

                                        if (null != saved) history.addAll(saved);

                                        // The listener is attached after addAll, so it is not
                                        // notified about the saved entries loaded above.
                                        history.addListener(new StringListListener());

                                        charsetSearch.setup(locale,
                                                history,
                                                new CharsetSearchWatcher(), -1);

                                        b = CharsetPicker.binding;

                                        if (null == b) Intrinsics.throwUninitializedPropertyAccessException("binding");
                                        else {

                                            RecyclerView recyclerView = b.recyclerView;
                                            RecyclerView.ItemAnimator itemAnimator = recyclerView
                                                    .getItemAnimator();
                                            // Zero all animation durations
                                            if (null != itemAnimator) itemAnimator.setAddDuration(0L);
                                            if (null != itemAnimator) itemAnimator.setChangeDuration(0L);
                                            if (null != itemAnimator) itemAnimator.setMoveDuration(0L);
                                            if (null != itemAnimator) itemAnimator.setRemoveDuration(0L);

                                            recyclerView.getContext();
                                            int orientation = LinearLayoutManager.VERTICAL;
                                            boolean reverseLayout = false;

                                            // A vertical, non-reversed list, so the first charset
                                            // added appears at the top.
                                            recyclerView.setLayoutManager(new LinearLayoutManager
                                                    (recyclerView.getContext(), orientation, reverseLayout));

                                            recyclerView.setAdapter(new CharsetPicker
                                                    .CharsetAdapter(charset));

                                            Window window = dialog.getWindow();

                                            // getWindow can return null; ADJUST_RESIZE lets the
                                            // dialog shrink when the keyboard opens, keeping the
                                            // search field and list visible.
                                            if (null != window)
                                                window.setSoftInputMode(WindowManager
                                                        .LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only after one of the throwUninitializedPropertyAccessException calls, which
        // always throw, so it does not run in practice.
        throw null;
    }
}
