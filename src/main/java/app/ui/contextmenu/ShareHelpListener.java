/*
 * Click handler that opens the help screen at the sharing paragraph of the cards page, building
 * the intent through HelpActivity's companion and starting it from the held context.
 */
package app.ui.contextmenu;

import android.content.Context;
import android.view.View;

import org.garvedor.dorronia.activities.HelpActivity;

public final class ShareHelpListener implements View.OnClickListener {

	public final Context context;

	public ShareHelpListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onClick(View view) {
		Context context = this.context;
		context.startActivity(HelpActivity.Companion.createIntent(context, HelpActivity.HelpPage.CARDS, HelpActivity.HelpPageParagraph.SHARE));
	}
}
