/*
 * Downloads the user's avatar on a background thread and shows it in the profile fragment's view
 * holder. onPreExecute swaps the avatar view for a progress indicator. doInBackground fetches the
 * image from the API base path joined with the user's photo path. onPostExecute stores the bitmap
 * on the fragment and swaps the two views back.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import com.novoda.imageloader.core.util.DirectLoader;
import com.ralvafen.android.api.RalvaFenApi;
import com.ralvafen.android.data.model.UserAccountInformation;
import com.ralvafen.android.ui.settings.profile.ProfileFragment;

public class AvatarLoadTask extends AsyncTask<Void, Void, Bitmap> {

    final ProfileFragment fragment;
    final UserAccountInformation information;

    public AvatarLoadTask(ProfileFragment profileFragment,
            UserAccountInformation informationParam) {
        fragment = profileFragment;
        information = informationParam;
    }

    @Override
    protected void onPreExecute() {
        // Unlike showAvatar, this makes no null checks, so holderExtension and its view holder
        // must exist when execute() is called.
        fragment.holderExtension.getViewHolder().avatar.setVisibility(View.INVISIBLE);
        fragment.holderExtension.getViewHolder().avatarProgress.setVisibility(View.VISIBLE);
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        return downloadAvatar(voids);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        showAvatar(bitmap);
    }

    protected Bitmap downloadAvatar(Void... voids) {
        DirectLoader directLoader = new DirectLoader();
        Bitmap bmp = null;
        try {
            // Any exception is swallowed and leaves bmp null; that null is then stored on the
            // fragment and set like a real bitmap.
            bmp = directLoader.download(RalvaFenApi.FULL_BASE_PATH + information.getPersonal_photo());
        } catch (Exception e) {}
        return bmp;
    }

    protected void showAvatar(Bitmap bitmap) {
        // The bitmap is stored even when null or while editing, so the fragment's copy reflects
        // the result of this download.
        ProfileFragment.setAvatarBitmap(fragment, bitmap);
        // While the profile is being edited the image view is left alone, so an avatar already
        // shown there is not replaced by the download.
        if ((!ProfileFragment.isEditing(fragment))
                && fragment.holderExtension != null
                && fragment.holderExtension.getViewHolder() != null)
            fragment.holderExtension.getViewHolder().avatar
                    .setImageBitmap(ProfileFragment.getAvatarBitmap(fragment));
        // Visibility is restored whether or not the image was set, so the progress indicator does
        // not stay up after the task ends while the holder exists.
        if (fragment.holderExtension != null
                && fragment.holderExtension.getViewHolder() != null) {
            fragment.holderExtension.getViewHolder().avatar.setVisibility(View.VISIBLE);
            fragment.holderExtension.getViewHolder().avatarProgress.setVisibility(View.INVISIBLE);
        }
    }
}
