/*
 * Builds and shows an information dialog for the clicked entry together with every selected entry.
 * A click closes the context menu and copies the selection. It then inflates the entry-info layout
 * and looks up each required child view into a SettingsScrollBinding, throwing at once if one is
 * absent. The binding is stored in the static OpenWithState.binding, and the dialog reads its root
 * view back from there. Filling in the views is left to ContextInfoListener when the dialog is
 * shown, and ChecksumDismissListener is attached for when it is dismissed.
 */
package app.mainlist.contextmenu;

import android.content.res.Resources;
import android.graphics.drawable.InsetDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import java.util.ArrayList;

import app.attrs.OpsaHelpers;
import app.bindings.SettingsScrollBinding;
import app.openwith.ChecksumDismissListener;
import app.openwith.ContextInfoListener;
import app.openwith.OpenWithState;


import org.garvedor.dorronia.R;
import org.garvedor.opsa.model.Entry;
import org.garvedor.opsa.ui.core.components.mainlist.MainlistView;

/**
 * Each click builds a fresh inflated view, binding and dialog; nothing from an earlier click is
 * reused except through the static binding field.
 */
public final class EntryInfoClickListener implements View.OnClickListener {

    /**
     * List view whose context menu, selection, context, resources and opsa object the click uses.
     */
    public final MainlistView mainlistView;

    /**
     * Entry the menu was opened on; it is added to the copied selection if not already present.
     */
    public final Entry entry;

    public EntryInfoClickListener(MainlistView mainlistView, Entry entry) {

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
        // contains uses equals, so an entry that is already selected is not added twice. With no
        // selection the list holds just the clicked entry.
        if (!items.contains(entry)) {
            items.add(entry);
        }

        // Inflated with a null parent and attachToRoot false, so the unattached layout root is
        // returned. That root must be a ScrollView, since the binding constructor casts it.
        View entryInfoView = LayoutInflater.from(mainlistView.getContext()).inflate(R.layout.layout_dlg_entryinfo, null, false);
        // Stays null unless every lookup in the labelled block succeeds; the check after the block
        // relies on this.
        SettingsScrollBinding binding = null;
        // Id of the view being looked up; reported when the layout lacks it
        int id;
        // Each lookup records its id first and breaks out of the block if the view is missing, so
        // after a break id names the view that was not found. For example, if contextInfoGroup is
        // absent, the block exits with id equal to R.id.contextInfoGroup and the remaining lookups
        // are skipped.
        bind:
        {
            id = R.id.contextInfoContainer;
            LinearLayoutCompat container = (LinearLayoutCompat) entryInfoView.findViewById(id);
            if (container == null) break bind;
            id = R.id.contextInfoContainingLabel;
            TextView containingLabel = (TextView) entryInfoView.findViewById(id);
            if (containingLabel == null) break bind;
            id = R.id.contextInfoExtension;
            TextView extension = (TextView) entryInfoView.findViewById(id);
            if (extension == null) break bind;
            id = R.id.contextInfoExtensionLabel;
            TextView extensionLabel = (TextView) entryInfoView.findViewById(id);
            if (extensionLabel == null) break bind;
            id = R.id.contextInfoExtensionLayout;
            LinearLayoutCompat extensionLayout = (LinearLayoutCompat) entryInfoView.findViewById(id);
            if (extensionLayout == null) break bind;
            id = R.id.contextInfoFullPathLabel;
            TextView fullPathLabel = (TextView) entryInfoView.findViewById(id);
            if (fullPathLabel == null) break bind;
            id = R.id.contextInfoFullpath;
            TextView fullpath = (TextView) entryInfoView.findViewById(id);
            if (fullpath == null) break bind;
            id = R.id.contextInfoFullpathLayout;
            LinearLayoutCompat fullpathLayout = (LinearLayoutCompat) entryInfoView.findViewById(id);
            if (fullpathLayout == null) break bind;
            id = R.id.contextInfoGroup;
            TextView group = (TextView) entryInfoView.findViewById(id);
            if (group == null) break bind;
            id = R.id.contextInfoGroupLabel;
            TextView groupLabel = (TextView) entryInfoView.findViewById(id);
            if (groupLabel == null) break bind;
            id = R.id.contextInfoGroupLayout;
            LinearLayoutCompat groupLayout = (LinearLayoutCompat) entryInfoView.findViewById(id);
            if (groupLayout == null) break bind;
            id = R.id.contextInfoIconDetail;
            AppCompatImageView iconDetail = (AppCompatImageView) entryInfoView.findViewById(id);
            if (iconDetail == null) break bind;
            id = R.id.contextInfoIconDraft;
            AppCompatImageView iconDraft = (AppCompatImageView) entryInfoView.findViewById(id);
            if (iconDraft == null) break bind;
            id = R.id.contextInfoMT;
            TextView mt = (TextView) entryInfoView.findViewById(id);
            if (mt == null) break bind;
            id = R.id.contextInfoMTLayout;
            LinearLayoutCompat mtLayout = (LinearLayoutCompat) entryInfoView.findViewById(id);
            if (mtLayout == null) break bind;
            id = R.id.contextInfoMd5;
            TextView md5 = (TextView) entryInfoView.findViewById(id);
            if (md5 == null) break bind;
            id = R.id.contextInfoMd5ClickHereLabel;
            TextView md5ClickHereLabel = (TextView) entryInfoView.findViewById(id);
            if (md5ClickHereLabel == null) break bind;
            id = R.id.contextInfoMd5Label;
            TextView md5Label = (TextView) entryInfoView.findViewById(id);
            if (md5Label == null) break bind;
            id = R.id.contextInfoMd5Layout;
            LinearLayoutCompat md5Layout = (LinearLayoutCompat) entryInfoView.findViewById(id);
            if (md5Layout == null) break bind;
            id = R.id.contextInfoModificationTimeLabel;
            TextView modificationTimeLabel = (TextView) entryInfoView.findViewById(id);
            if (modificationTimeLabel == null) break bind;
            id = R.id.contextInfoNOCF;
            TextView nocf = (TextView) entryInfoView.findViewById(id);
            if (nocf == null) break bind;
            id = R.id.contextInfoNOCFLayout;
            LinearLayoutCompat nocfLayout = (LinearLayoutCompat) entryInfoView.findViewById(id);
            if (nocfLayout == null) break bind;
            id = R.id.contextInfoName;
            TextView name = (TextView) entryInfoView.findViewById(id);
            if (name == null) break bind;
            id = R.id.contextInfoNameLabel;
            TextView nameLabel = (TextView) entryInfoView.findViewById(id);
            if (nameLabel == null) break bind;
            id = R.id.contextInfoNameLayout;
            LinearLayoutCompat nameLayout = (LinearLayoutCompat) entryInfoView.findViewById(id);
            if (nameLayout == null) break bind;
            id = R.id.contextInfoOS;
            TextView os = (TextView) entryInfoView.findViewById(id);
            if (os == null) break bind;
            id = R.id.contextInfoOSLayout;
            LinearLayoutCompat osLayout = (LinearLayoutCompat) entryInfoView.findViewById(id);
            if (osLayout == null) break bind;
            id = R.id.contextInfoOriginalSizeLabel;
            TextView originalSizeLabel = (TextView) entryInfoView.findViewById(id);
            if (originalSizeLabel == null) break bind;
            id = R.id.contextInfoPerm;
            TextView perm = (TextView) entryInfoView.findViewById(id);
            if (perm == null) break bind;
            id = R.id.contextInfoPermLabel;
            TextView permLabel = (TextView) entryInfoView.findViewById(id);
            if (permLabel == null) break bind;
            id = R.id.contextInfoPermLayout;
            LinearLayoutCompat permLayout = (LinearLayoutCompat) entryInfoView.findViewById(id);
            if (permLayout == null) break bind;
            id = R.id.contextInfoSha1;
            TextView sha1 = (TextView) entryInfoView.findViewById(id);
            if (sha1 == null) break bind;
            id = R.id.contextInfoSha1ClickHereLabel;
            TextView sha1ClickHereLabel = (TextView) entryInfoView.findViewById(id);
            if (sha1ClickHereLabel == null) break bind;
            id = R.id.contextInfoSha1Label;
            TextView sha1Label = (TextView) entryInfoView.findViewById(id);
            if (sha1Label == null) break bind;
            id = R.id.contextInfoSha1Layout;
            LinearLayoutCompat sha1Layout = (LinearLayoutCompat) entryInfoView.findViewById(id);
            if (sha1Layout == null) break bind;
            id = R.id.contextInfoTS;
            TextView ts = (TextView) entryInfoView.findViewById(id);
            if (ts == null) break bind;
            id = R.id.contextInfoTSLayout;
            LinearLayoutCompat tsLayout = (LinearLayoutCompat) entryInfoView.findViewById(id);
            if (tsLayout == null) break bind;
            id = R.id.contextInfoTSOD;
            TextView tsod = (TextView) entryInfoView.findViewById(id);
            if (tsod == null) break bind;
            id = R.id.contextInfoTSODLayout;
            LinearLayoutCompat tsodLayout = (LinearLayoutCompat) entryInfoView.findViewById(id);
            if (tsodLayout == null) break bind;
            id = R.id.contextInfoTarget;
            TextView target = (TextView) entryInfoView.findViewById(id);
            if (target == null) break bind;
            id = R.id.contextInfoTargetLabel;
            TextView targetLabel = (TextView) entryInfoView.findViewById(id);
            if (targetLabel == null) break bind;
            id = R.id.contextInfoTargetLayout;
            LinearLayoutCompat targetLayout = (LinearLayoutCompat) entryInfoView.findViewById(id);
            if (targetLayout == null) break bind;
            id = R.id.contextInfoTotalSizeLabel;
            TextView totalSizeLabel = (TextView) entryInfoView.findViewById(id);
            if (totalSizeLabel == null) break bind;
            id = R.id.contextInfoTotalSizeOnDiskLabel;
            TextView totalSizeOnDiskLabel = (TextView) entryInfoView.findViewById(id);
            if (totalSizeOnDiskLabel == null) break bind;
            id = R.id.contextInfoType;
            TextView type = (TextView) entryInfoView.findViewById(id);
            if (type == null) break bind;
            id = R.id.contextInfoTypeLabel;
            TextView typeLabel = (TextView) entryInfoView.findViewById(id);
            if (typeLabel == null) break bind;
            id = R.id.contextInfoTypeLayout;
            LinearLayoutCompat typeLayout = (LinearLayoutCompat) entryInfoView.findViewById(id);
            if (typeLayout == null) break bind;
            id = R.id.contextInfoUser;
            TextView user = (TextView) entryInfoView.findViewById(id);
            if (user == null) break bind;
            id = R.id.contextInfoUserLabel;
            TextView userLabel = (TextView) entryInfoView.findViewById(id);
            if (userLabel == null) break bind;
            id = R.id.contextInfoUserLayout;
            LinearLayoutCompat userLayout = (LinearLayoutCompat) entryInfoView.findViewById(id);
            if (userLayout == null) break bind;
            // Reached only when every lookup returned non-null. The views go to the constructor in
            // the same order they were looked up, and the root is cast to ScrollView here.
            binding = new SettingsScrollBinding((ScrollView) entryInfoView, container,
                    containingLabel, extension, extensionLabel, extensionLayout, fullPathLabel,
                    fullpath, fullpathLayout, group, groupLabel, groupLayout,
                    iconDetail, iconDraft, mt, mtLayout, md5,
                    md5ClickHereLabel, md5Label, md5Layout, modificationTimeLabel, nocf,
                    nocfLayout, name, nameLabel, nameLayout,
                    os, osLayout, originalSizeLabel, perm, permLabel,
                    permLayout, sha1, sha1ClickHereLabel, sha1Label,
                    sha1Layout, ts, tsLayout, tsod,
                    tsodLayout, target, targetLabel, targetLayout,
                    totalSizeLabel, totalSizeOnDiskLabel, type, typeLabel,
                    typeLayout, user, userLabel, userLayout);
        }
        // A null binding means a break happened. getResourceName turns the recorded id into its
        // resource name, so the exception says which view the layout lacks.
        if (binding == null) {
            String resourceName = entryInfoView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // The field is static, so each click replaces whatever binding an earlier dialog left
        // there.
        OpenWithState.binding = binding;

        // The dialog theme is picked by OpsaHelpers.dialogTheme from the builder's locale, and the
        // dialog uses the list view's context.
        final AlertDialog.Builder builder = new AlertDialog.Builder(mainlistView.getContext(), OpsaHelpers.dialogTheme(mainlistView.getBuilder$opsa_null_null_release().getLocale()));
        // Strings are fetched through OpsaHelpers with the list view's opsa object, not straight
        // from the context's resources.
        String title = OpsaHelpers.getString(mainlistView.getOpsa$opsa_null_null_release(), R.string.information);
        builder.setTitle(title);
        // Read back from the static field just assigned, so its root view is the ScrollView
        // inflated above.
        SettingsScrollBinding binding2 = OpenWithState.binding;


        builder.setView(binding2.rootView);
        String string = OpsaHelpers.getString(mainlistView.getOpsa$opsa_null_null_release(), android.R.string.ok);
        // A null listener means the OK button just closes the dialog, which then runs the dismiss
        // listener set below.
        builder.setPositiveButton(string, null);

        // create builds the dialog without showing it, so its window and listeners can still be
        // set up before show.
        AlertDialog alertDialog = builder.create();
        Window window = alertDialog.getWindow();
        // getWindow can return null, in which case the dialog keeps its default background.
        if (window != null) {
            Resources res = mainlistView.getResources();
            // The back_dialog drawable is inset on every side by opsa_padding_2x, which
            // getDimensionPixelSize converts to whole pixels.
            InsetDrawable inset = new InsetDrawable(res.getDrawable(R.drawable.back_dialog), res.getDimensionPixelSize(R.dimen.opsa_padding_2x));
            window.setBackgroundDrawable(inset);
        }
        // ContextInfoListener receives the dialog, the list view and the combined entry list, and
        // runs when the dialog appears.
        alertDialog.setOnShowListener(new ContextInfoListener(alertDialog, mainlistView, items));
        // ChecksumDismissListener.INSTANCE is one object shared by every dialog this handler
        // opens.
        alertDialog.setOnDismissListener(ChecksumDismissListener.INSTANCE);
        // Both listeners are set before show, so the show callback is registered before the dialog
        // appears.
        alertDialog.show();
    }
}
