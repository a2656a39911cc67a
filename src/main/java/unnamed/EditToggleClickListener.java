/*
 * Toggles the profile screen between viewing and editing, driven by the fragment's editing flag,
 * and updates the button label to match.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvafen.android.R;
import com.ralvafen.android.ui.settings.profile.ProfileFragment;
import com.ralvafen.android.utils.ToasterUtils;

public class EditToggleClickListener implements View.OnClickListener {

    final ProfileFragment fragment;
    final TextView view;

    public EditToggleClickListener(ProfileFragment profileFragment, TextView textView) {
        fragment = profileFragment;
        view = textView;
    }

    @Override
    public void onClick(View v) {
        // Leaving edit mode requires submitProfile to return true; otherwise the screen stays
        // editable and a toast asks for the missing fields.
        if (ProfileFragment.isEditing(fragment)) {
            // When holderExtension is null the click is ignored in both modes and the editing flag
            // stays as it was.
            if (fragment.holderExtension != null) {
                if (ProfileFragment.submitProfile(fragment)) {
                    ProfileFragment.setEditing(fragment, false);
                    fragment.holderExtension.disableEditing();
                    view.setText(R.string.edit_profile);
                    // Clearing the picked avatar URI and bitmap after a successful submit keeps
                    // them from carrying over into the next edit session.
                    ProfileFragment.setAvatarUri(fragment, null);
                    ProfileFragment.setAvatarBitmap(fragment, null);
                } else
                    ToasterUtils.showToast(fragment.getActivity(), R.string.profile_please_fill_in_fields, Toast.LENGTH_SHORT);
            }
        } else {
            if (fragment.holderExtension != null) {
                ProfileFragment.setEditing(fragment, true);
                fragment.holderExtension.enableEditing();
                view.setText(R.string.finish_editing_profile);
            }
        }
    }
}
