/*
 * Opens the charset picker for the text preview, seeded with its current charset and detector,
 * with a CharsetCallback built from the preview and the represent function as the callback.
 */
package app.preview.listeners;

import android.view.View;

import app.ui.charset.picker.CharsetPicker;
import kotlin.jvm.internal.Intrinsics;

import org.garvedor.opsa.handler.builtin.preview.view.TextPreviewView;
import org.garvedor.opsa.handler.builtin.preview.view.CharsetCallback;

public final class TextCharsetReloadListener implements View.OnClickListener {

    public final TextPreviewView view;
    public final kotlin.jvm.functions.Function0 represent;

    @Override
    public final void onClick(View view1) {
        // A null charsetDetector throws NullPointerException here, before the picker opens.
        Intrinsics.checkNotNull(view.charsetDetector);
        CharsetPicker.INSTANCE.show(view.getOpsa(), view.curCharset, view.charsetDetector, false, new CharsetCallback(view, represent));
    }

    public TextCharsetReloadListener(TextPreviewView view, kotlin.jvm.functions.Function0 represent) {

        this.view = view;
        this.represent = represent;
    }
}
