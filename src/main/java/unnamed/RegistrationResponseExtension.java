/*
 * Handles the registration reply for RegistrationFragment. On success it finishes the activity
 * with RESULT_OK and returns the login and password as extras. On failure it shows the server's
 * message, if there is one.
 */
package unnamed;

import com.ralvafen.android.R;
import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.ralvafen.android.events.requests.authorization.RequestRegistrationEvent;
import com.ralvafen.android.ui.base.Tagged;
import com.ralvafen.android.ui.base.extensions.EventsExtension;
import com.ralvafen.android.ui.registration.RegistrationFragment;
import com.ralvafen.android.utils.ToasterUtils;

import de.greenrobot.event.EventBus;

public class RegistrationResponseExtension extends EventsExtension {
    final RegistrationFragment fragment;

    public RegistrationResponseExtension(RegistrationFragment fragment, Tagged target) {
        super(target);
        this.fragment = fragment;
    }

    public void onEventMainThread(RequestRegistrationEvent.RegistrationResponseEvent event) {
        // Replies aimed at other tagged targets are ignored, so this fragment acts only on the
        // request it sent.
        if (!event.getTargetIdentity().equals(fragment.getObjectTag())) {
            return;
        }

        // Removing the sticky event stops EventBus from delivering the same reply again to a
        // subscriber that registers later.
        EventBus.getDefault().removeStickyEvent(event);

        if (event.isSuccessful()) {
            ToasterUtils.showToast(fragment.getActivity(), R.string.registration_success, Toast.LENGTH_SHORT);
            Intent result = new Intent();
            // Login and password are taken from the original request's data, so the calling
            // activity receives exactly what was sent, under the keys register_login and
            // register_password.
            result.putExtra("register_login", event.getRequest().getEventData().login);
            result.putExtra("register_password", event.getRequest().getEventData().password);

            fragment.getActivity().setResult(Activity.RESULT_OK, result);
            fragment.getActivity().finish();
        } else {
            if (event.getMessage() != null) {
                ToasterUtils.showToast(fragment.getActivity(), event.getMessage(), Toast.LENGTH_SHORT);
            }
        }
    }
}
