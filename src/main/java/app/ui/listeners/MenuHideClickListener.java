/*
 * Click handler that closes the main activity's context menu overlay. It looks the overlay up by
 * id on each click instead of holding a reference to it. If the current layout has no
 * context_menu_layout, findViewById returns null and the click throws.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.FrameLayout;

import org.garvedor.dorronia.R;
import org.garvedor.dorronia.ui.main.MainActivity;

public final class MenuHideClickListener implements View.OnClickListener {
              public final MainActivity activity;
                 @Override
                 public final void onClick(View view) {
                     MainActivity mainActivity = this.activity;
                     // Hides the context menu overlay on any click; the hidden overlay takes no
                     // layout space.
                     FrameLayout frameLayout = mainActivity.findViewById(R.id.context_menu_layout);
                     frameLayout.setVisibility(View.GONE);
                 }

    public MenuHideClickListener(MainActivity activity) {
        this.activity = activity;
    }
}
