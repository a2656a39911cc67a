/*
 * Opens InfoFragment inside a SingleFragmentPortraitActivity when the settings info row is tapped,
 * passing null as the fragment's own arguments.
 */
package unnamed;

import android.view.View;

import com.ralvafen.android.ui.base.SingleFragmentPortraitActivity;
import com.ralvafen.android.ui.settings.SettingsFragment;
import com.ralvafen.android.ui.settings.info.InfoFragment;
import com.ralvafen.android.utils.OnOneOffClickListener;

public class OpenInfoClickListener extends OnOneOffClickListener {

    final SettingsFragment fragment;

    public OpenInfoClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOneClick(View v) {
        fragment.startComponent(SingleFragmentPortraitActivity.class, SingleFragmentPortraitActivity.createArguments(InfoFragment.class, null));
        // Runs after startComponent returns, on every tap that reaches onOneClick.
        reset();
    }
}
