/*
 * Reloads the manager's data and, when reloadFirst is set, then calls updateListBeginning(false).
 */
package unnamed;

import com.ralvafen.android.utils.endlesslist.rewritten.EndlessListManager;

public class ReloadDataRunnable implements Runnable {

    final EndlessListManager manager;
    final boolean reloadFirst;
    
    public ReloadDataRunnable(EndlessListManager manager, boolean reloadFirst) {
        this.manager = manager;
        this.reloadFirst = reloadFirst;
    }

    @Override
    public void run() {
        manager.reloadData();
        // The beginning update runs only after reloadData has returned.
        if (reloadFirst) {
            manager.updateListBeginning(false);
        }
    }
}
