/*
 * Renders the APK preview's icon to a PNG in the external cache and opens it with whatever
 * activity handles image/png, granting read access through a FileProvider content URI. Any failure
 * along the way, from bitmap conversion to the activity launch, is caught and reported through
 * FileLogger.alert instead of being thrown.
 */
package app.preview.listeners;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import androidx.core.content.FileProvider;

import app.attrs.OpsaHelpers;
import app.files.saf.FileLogger;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.FileOutputStream;

import org.garvedor.opsa.handler.builtin.preview.view.ApkPreviewView;

public final class ApkIconShareListener implements View.OnClickListener {
    
    public final ApkPreviewView view;
    
    @Override
    public final void onClick(View view1) {
        try {
            Bitmap bmp = OpsaHelpers.toBitmap(view.icon);
            // The temp name starts with the previewed file's name minus its extension;
            // File.createTempFile rejects prefixes shorter than three characters, so a short name
            // such as "ab.apk" ends in the catch block.
            File share_file = File.createTempFile(FilesKt.getNameWithoutExtension(view.getFile()), ".png", view.getContext().getExternalCacheDir());
            share_file.deleteOnExit();
            FileOutputStream file_output = new FileOutputStream(share_file);
            try {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, file_output);
                file_output.flush();
            } finally {
                // Closing in finally releases the stream even when compress or flush throws.
                file_output.close();
            }
            
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(FileProvider.getUriForFile(view.getContext(), view.getContext().getPackageName(), share_file), "image/png");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            view.getContext().startActivity(intent);
        } catch (Exception e) {
            String msg = e.getLocalizedMessage();
            if (msg == null) {
                msg = e.toString();
            }
            Intrinsics.checkNotNull(msg);
            // 6: default values for the last two arguments
            FileLogger.alert(msg, 0, 0, 6);
        }
    }
    
    public ApkIconShareListener(ApkPreviewView view) {
        
        this.view = view;
    }
}
