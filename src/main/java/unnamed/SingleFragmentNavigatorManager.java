/*
 * Navigation manager for a single-fragment activity that reports exactly one child: the navigator
 * manager of the fragment the activity hosts. It passes the activity to the base manager and keeps
 * it to look up that fragment.
 */
package unnamed;

import com.zaldano.android.base.navigator.LocalComponentNavigatorManager;
import com.zaldano.android.base.ui.BaseActivity;
import com.ralvafen.android.ui.base.SingleFragmentActivity;

public class SingleFragmentNavigatorManager extends BaseActivity.BaseLocalComponentNavigatorManager {

        final SingleFragmentActivity fragmentActivity;

        public SingleFragmentNavigatorManager(final SingleFragmentActivity fragmentActivity) {
            super(fragmentActivity);
            this.fragmentActivity = fragmentActivity;
        }

        @Override
        public LocalComponentNavigatorManager[] getChildrenComponentNavigatorManagers() {
            // A new array is built on each call from the fragment held at that moment; if
            // getFragment returns null, this call throws NullPointerException.
            return new LocalComponentNavigatorManager[] {
                    SingleFragmentActivity.getFragment(fragmentActivity).getLocalComponentNavigatorManager()
            };
        }
    }
