/*
 * Switches the media preview to its error state on any MediaPlayer error.
 */
package app.preview.listeners;

import android.media.MediaPlayer;

public final class MediaErrorListener implements MediaPlayer.OnErrorListener {
    
    public final MediaPreviewView owner;
    
    @Override
    
    public final boolean onError(MediaPlayer player, int what, int extra) {
        owner.showError();
        // True marks the error handled, so no completion callback follows.
        return true;
    }
    
    public MediaErrorListener(MediaPreviewView owner) {
        this.owner = owner;
    }
}
