/*
 * Tries to open the binary preview's file in a separate viewer app identified by a fixed package
 * name. When that app is installed, its launch intent is turned into a VIEW intent carrying a
 * FileProvider content URI with read permission; otherwise a market link for the app is opened,
 * and if launching fails the web store page is tried.
 */
package app.preview.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

public final class OpenInFileManagerListener implements View.OnClickListener {
    
    public final BinaryPreview owner;
    
    @Override
    public final void onClick(View view) {
        final String packageName = "org.garvedor.filevi";
        
        Intent intent = owner.getContext().getPackageManager().getLaunchIntentForPackage(packageName);
        
        if (intent == null) {
            intent = null;
        } else {
            Context context = owner.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            File file = owner.getFile();
            
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(file, "file");
            Uri fileUri = FileProvider.getUriForFile(context, context.getPackageName(), file);
            intent.setDataAndType(fileUri, "text/*");
            intent.setAction("android.intent.action.VIEW");
            // Flag value 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, letting the viewer read the
            // content URI; OR-ing keeps the launch intent's existing flags.
            intent.setFlags(intent.getFlags() | 1);
        }
        
        // Viewer app not installed: open its store page instead
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Intrinsics.stringPlus("market://details?id=", packageName)));
        }
        try {
            androidx.core.content.ContextCompat.startActivity(owner.getContext(), intent, null);
        } catch (Exception ex) {
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Intrinsics.stringPlus("https://play.google.com/store/apps/details?id=", packageName)));
            androidx.core.content.ContextCompat.startActivity(owner.getContext(), webIntent, null);
        }
    }
    
    public OpenInFileManagerListener(BinaryPreview owner) {
        
        this.owner = owner;
    }
}
