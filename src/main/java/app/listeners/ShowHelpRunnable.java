/*
 * Second, deferred half of the help menu flow. It offers the help item to a fragment. If the
 * fragment is null or does not handle the item, HelpActivity opens on the PREFERENCES page with no
 * paragraph. The fragment, the item and the host activity are all fixed at construction.
 */
package app.listeners;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.util.HelpMenuItem;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.activities.HelpActivity;

public final class ShowHelpRunnable implements Runnable {
    public final Fragment fragment;

    public final HelpMenuItem helpMenuItem;

    public final BaseActivity host;

    @Override
    public final void run() {
        Fragment tmp1 = fragment;
        HelpMenuItem tmp2 = helpMenuItem;
        BaseActivity tmp3 = host;

        Intrinsics.checkNotNullParameter(tmp2, "$helpMenuItem");
        Intrinsics.checkNotNullParameter(tmp3, "this$0");
        // result is true when global help should be shown. A null fragment gives true. A fragment
        // whose onOptionsItemSelected returns true (handled) gives false, so nothing else opens.
        boolean result;
        if (tmp1 == null)
            result = true;
        else
            result = !tmp1.onOptionsItemSelected(tmp2);
        if (result) {
            // Show a global help page
            HelpActivity.HelpPage page = HelpActivity.HelpPage.PREFERENCES;

            Intrinsics.checkNotNullParameter(tmp3, "context");
            Intrinsics.checkNotNullParameter(page, "page");
            Intent helpIntent = new Intent(tmp3, HelpActivity.class);
            helpIntent.setFlags(536870912);
            helpIntent.putExtra("arg_page_name", page.getPageName());
            helpIntent.putExtra("arg_page_paragraph", (String) null);
            tmp3.startActivity(helpIntent);
        }
    }

    public ShowHelpRunnable(Fragment fragment, HelpMenuItem helpMenuItem, BaseActivity host) {
        this.fragment = fragment;

        this.helpMenuItem = helpMenuItem;

        this.host = host;
    }

}
