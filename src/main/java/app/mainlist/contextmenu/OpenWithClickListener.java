/*
 * Handles the open-with item of an entry's context menu. It closes the menu, inflates the
 * open-with layout and binds its child views. Then it shows a dialog titled with the entry's name.
 * Each required child is looked up in a fixed order. If any one is absent, the method throws
 * instead of showing a dialog. Key handling and the dialog's content setup are handed to listeners
 * that receive the binding. The show listener also gets the list view, context, entry and dialog.
 */
package app.mainlist.contextmenu;

import android.content.Context;
import android.graphics.drawable.InsetDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.attrs.OpsaHelpers;
import app.bindings.OpenWithBinding;
import app.openwith.OpenWithKeyListener;
import app.openwith.OpenWithShowListener;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.internal.Intrinsics;


import org.garvedor.dorronia.R;
import org.garvedor.opsa.model.Entry;
import org.garvedor.opsa.ui.core.components.mainlist.MainlistView;

public final class OpenWithClickListener implements View.OnClickListener {
	public final Entry $entry;
	public final MainlistView $this_showContextMenu;

	public OpenWithClickListener(MainlistView mainlistView, Entry entry) {
		this.$this_showContextMenu = mainlistView;
		this.$entry = entry;
	}

	@Override // android.view.View.OnClickListener
	public final void onClick(View view) {
		MainlistView mainlistView = this.$this_showContextMenu;
		Entry entry = this.$entry;
		Intrinsics.checkNotNullParameter(mainlistView, "$this_showContextMenu");
		Intrinsics.checkNotNullParameter(entry, "$entry");
		OpsaHelpers.dismissContextMenu(mainlistView);
		Intrinsics.checkNotNullParameter(mainlistView, "<this>");
		Intrinsics.checkNotNullParameter(entry, "item");
		Intrinsics.checkNotNullParameter(mainlistView, "mainlistView");
		Intrinsics.checkNotNullParameter(entry, "entry");
		Context context = mainlistView.getContext();
		// Inflated with no parent; the view is attached only when the dialog sets it as its
		// content.
		View rootView = LayoutInflater.from(context).inflate(R.layout.layout_dlg_openwith, null, false);
		// id of the child view being looked up, reported when the layout lacks it
		int missingId = R.id.openWithAsDefault;
		AppCompatCheckBox openWithAsDefault = (AppCompatCheckBox) rootView.findViewById(R.id.openWithAsDefault);
		// Each nested lookup sets missingId before searching, so the first absent view is the one
		// reported. Example: if openwithAudio is absent, missingId is R.id.openwithAudio when
		// control reaches the throw.
		if (openWithAsDefault != null) {
			missingId = R.id.openwithApps;
			RecyclerView openwithApps = (RecyclerView) rootView.findViewById(R.id.openwithApps);
			if (openwithApps != null) {
				missingId = R.id.openwithAudio;
				LinearLayoutCompat openwithAudio = (LinearLayoutCompat) rootView.findViewById(R.id.openwithAudio);
				if (openwithAudio != null) {
					missingId = R.id.openwithCategoryLayout;
					LinearLayoutCompat openwithCategoryLayout = (LinearLayoutCompat) rootView.findViewById(R.id.openwithCategoryLayout);
					if (openwithCategoryLayout != null) {
						missingId = R.id.openwithDefault;
						LinearLayoutCompat openwithDefault = (LinearLayoutCompat) rootView.findViewById(R.id.openwithDefault);
						if (openwithDefault != null) {
							missingId = R.id.openwithImage;
							LinearLayoutCompat openwithImage = (LinearLayoutCompat) rootView.findViewById(R.id.openwithImage);
							if (openwithImage != null) {
								missingId = R.id.openwithOther;
								LinearLayoutCompat openwithOther = (LinearLayoutCompat) rootView.findViewById(R.id.openwithOther);
								if (openwithOther != null) {
									missingId = R.id.openwithText;
									LinearLayoutCompat openwithText = (LinearLayoutCompat) rootView.findViewById(R.id.openwithText);
									if (openwithText != null) {
										missingId = R.id.openwithVideo;
										LinearLayoutCompat openwithVideo = (LinearLayoutCompat) rootView.findViewById(R.id.openwithVideo);
										if (openwithVideo != null) {
											// Reached only when all nine child views were found,
											// so every binding field is non-null.
											OpenWithBinding inflate = new OpenWithBinding((RelativeLayout) rootView, openWithAsDefault, openwithApps, openwithAudio, openwithCategoryLayout, openwithDefault, openwithImage, openwithOther, openwithText, openwithVideo);
											Intrinsics.checkNotNullExpressionValue(inflate, "inflate(LayoutInflater.from(context), null, false)");
											// The dialog theme is chosen from the builder's
											// locale, as in the other dialogs of the list.
											AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, OpsaHelpers.dialogTheme(mainlistView.getBuilder$opsa_null_null_release().getLocale()));
											alertDialogBuilder.setTitle(entry.getName());
											alertDialogBuilder.setView(inflate.root);
											AlertDialog create = alertDialogBuilder.create();
											Window window = create.getWindow();
											if (window != null) {
												// The rounded background is inset by twice the
												// standard padding, so the dialog keeps a margin
												// from the window edges.
												window.setBackgroundDrawable(new InsetDrawable(mainlistView.getResources().getDrawable(R.drawable.back_dialog), mainlistView.getResources().getDimensionPixelSize(R.dimen.opsa_padding_2x)));
											}
											Intrinsics.checkNotNullExpressionValue(create, "Builder(context, getDial…g_2x)))\n                }");
											// The key listener works on the binding, so it can
											// reach the dialog's child views.
											create.setOnKeyListener(new OpenWithKeyListener(inflate));
											// Filling the app list and sections is left to this
											// listener, which runs once the dialog is visible.
											create.setOnShowListener(new OpenWithShowListener(mainlistView, context, entry, inflate, create));
											create.show();
											// Returning here keeps the success path from reaching
											// the throw below.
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
		// Turns the numeric id into its resource name, so the exception names the missing view.
		String resourceName = rootView.getResources().getResourceName(missingId);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}
}
