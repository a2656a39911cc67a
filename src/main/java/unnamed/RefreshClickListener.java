/*
 * On each click, calls refresh(true) on the manager's decorator.
 */
package unnamed;

import android.view.View;

import com.ralvafen.android.utils.endlesslist.EndlessListManager;

public class RefreshClickListener implements View.OnClickListener {

    final EndlessListManager manager;
    
    public RefreshClickListener(EndlessListManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        EndlessListManager.getDecorator(manager).refresh(true);
    }

}
