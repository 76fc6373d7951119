/*
 * Pixel sizes read once from dimension resources when the interface is first initialized, so
 * App.instance must already exist by then. The half size truncates: a value of 25 pixels gives 12.
 */
package core.config;

import org.garvedor.dorronia.App;
import org.garvedor.dorronia.R;

public interface LayoutConstants {
    public static final int contextMenuSizeWithShadows = App.instance.getResources().getDimensionPixelOffset(R.dimen.context_menu_size_with_shadows);
    public static final int contextMenuHalfSize = ((int) (((float) contextMenuSizeWithShadows) / 2.0f));
    public static final int smallPadding = App.instance.getResources().getDimensionPixelOffset(R.dimen.padding_small);
}
