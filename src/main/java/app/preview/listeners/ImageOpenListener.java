/*
 * Opens the previewed image in ImageGestureActivity, passing the file and the owner's sample size
 * as extras.
 */
package app.preview.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import org.garvedor.opsa.handler.builtin.preview.view.base.image.ImageGestureActivity;

public final class ImageOpenListener implements View.OnClickListener {
    
    public final ImagePreview owner;
    public final AppCompatImageView imageView;
    
    @Override
    public final void onClick(View view) {
        // If the file has been removed since the preview was built, the click is ignored without
        // any message.
        if (owner.getFile().exists()) {
            Context context = imageView.getContext();
            Intent intent = new Intent(imageView.getContext(), ImageGestureActivity.class);
            // File is Serializable, so it travels as a serializable extra under "file".
            intent.putExtra("file", owner.getFile());
            intent.putExtra("sample_size", owner.sampleSize);
            context.startActivity(intent);
        }
    }
    
    public ImageOpenListener(ImagePreview owner, AppCompatImageView imageView) {
        
        this.owner = owner;
        this.imageView = imageView;
    }
}
