/*
 * Click handler in HelpActivity that reads the address currently loaded in the help WebView and
 * passes it, as a Uri, to the activity's openExternal.
 */
package app.listeners;

import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.R;
import org.garvedor.dorronia.activities.HelpActivity;

public final class OpenHelpUrlListener implements View.OnClickListener {
    public final HelpActivity activity;

    @Override
    public final void onClick(View v) {
        HelpActivity activity = this.activity;
        HelpActivity.Companion event = HelpActivity.Companion;

        Intrinsics.checkNotNullParameter(activity, "this$0");
        WebView webView = (WebView) activity.findViewById(R.id.webView);
        // getUrl gives the page shown at click time. After in-page navigation, the newer address
        // is opened rather than the first help page.
        Uri uri = Uri.parse(webView.getUrl());
        Intrinsics.checkNotNullExpressionValue(uri, "parse(uri)");
        activity.openExternal(uri);
    }

    public OpenHelpUrlListener(HelpActivity activity) {
        this.activity = activity;
    }
}
