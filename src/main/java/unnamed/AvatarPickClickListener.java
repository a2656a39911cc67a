/*
 * Opens an image picker for choosing a new avatar when some app can handle it, or shows a short
 * toast otherwise.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.Toast;

import com.ralvafen.android.R;
import com.ralvafen.android.ui.settings.profile.ProfileFragment.ProfileViewHolderExtension;
import com.ralvafen.android.utils.ToasterUtils;

import java.util.List;

public class AvatarPickClickListener implements View.OnClickListener {

    final ProfileViewHolderExtension extension;

    public AvatarPickClickListener(ProfileViewHolderExtension holderExtension) {
        extension = holderExtension;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_PICK);

        intent.setType("image/*");

        PackageManager packageManager = extension.fragment.getActivity().getPackageManager();
        // Checking for at least one matching activity first avoids the ActivityNotFoundException
        // that startActivityForResult throws when no app can pick images. The pick result returns
        // to the fragment with request code 100.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);

        if (list.size() > 0)
            extension.fragment.startActivityForResult(intent, 100);
        else
            ToasterUtils
                    .showToast(extension.fragment.getActivity(), R.string.cannot_pick_avatar, Toast.LENGTH_SHORT);
    }
}
