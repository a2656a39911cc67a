package com.ralvafen.android.utils.mediaplayer;

/**
 * Interface for an initializer that starts media initialization
 * for MediaPlayerHandler.
 */
public interface MediaPlayerInitializer {
    void initMedia();
    void initMediaDowngradeQuality();
    /**
     * Called right after prepareAsync is issued, not when preparation completes.
     */
    void onInitStarted();
}
