/*
 * Turns a view click into the activity's onMenuItemSelected call for the stored menu item, using
 * the options-panel feature id.
 */
package unnamed;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

public final class MenuItemClickListener implements View.OnClickListener {

    final Activity activity;
    final MenuItem menuItem;
    
    public MenuItemClickListener(Activity activity, MenuItem menuItem) {
        this.activity = activity;
        this.menuItem = menuItem;
    }

    @Override
    public void onClick(View v) {
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menuItem);
    }
}
