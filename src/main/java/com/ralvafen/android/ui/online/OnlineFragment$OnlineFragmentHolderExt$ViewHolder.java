package com.ralvafen.android.ui.online;

import android.content.res.Configuration;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ralvafen.android.R;
import com.ralvafen.android.ui.views.FilterButton;

import unnamed.VideoContainerLayoutListener;

/**
 * Looks up the views of the screen. surface_view is read as a SurfaceView before Jelly Bean and as
 * a TextureView from Jelly Bean on, so only one of videoSurface and videoTexture is set. It also
 * records the current orientation on the fragment. Only portrait watches the video container's
 * layout, and only landscape looks up the progress indicator. Any other orientation leaves
 * fragment.orientation unchanged.
 */
public class OnlineFragment$OnlineFragmentHolderExt$ViewHolder {
    public final OnlineFragment$OnlineFragmentHolderExt holderExtension;
    public ViewGroup videoContainer;
    public SurfaceView videoSurface;
    public TextureView videoTexture;
    public FilterButton today;
    public FilterButton program;
    public ListView programToday;
    public SwipeRefreshLayout refreshToday;
    public View videoLoadingIndicator;

    public OnlineFragment$OnlineFragmentHolderExt$ViewHolder(final OnlineFragment$OnlineFragmentHolderExt extension, final View view) {
        holderExtension = extension;
        videoContainer = (ViewGroup) view.findViewById(R.id.mediaController);
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            videoSurface = (SurfaceView) view.findViewById(R.id.surface_view);
        }
        else {
            videoTexture = (TextureView) view.findViewById(R.id.surface_view);
        }
        today = (FilterButton) view.findViewById(R.id.btn_today);
        program = (FilterButton) view.findViewById(R.id.btn_program);

        refreshToday = (SwipeRefreshLayout) view.findViewById(R.id.refresh_today);
        programToday = (ListView) view.findViewById(R.id.lv_today);

        switch(extension.fragment.getResources().getConfiguration().orientation){
            case Configuration.ORIENTATION_PORTRAIT:
                extension.fragment.orientation = Configuration.ORIENTATION_PORTRAIT;
                videoContainer.getViewTreeObserver().addOnGlobalLayoutListener(new VideoContainerLayoutListener(this, extension));
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                extension.fragment.orientation = Configuration.ORIENTATION_LANDSCAPE;
                videoLoadingIndicator = view.findViewById(R.id.progressContainer);
                break;
            default:
                break;
        }
    }
}
