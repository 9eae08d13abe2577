/*
 * Stand-in for GSYVideoPlayer's standard player view (a renderer, not served for the support
 * library): it plays nothing; it keeps the url it is set up with and shows the thumbnail, the
 * title, a back and a full-screen button.
 */
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

public class StandardGSYVideoPlayer extends FrameLayout {
    private final ImageView mThumbImageView;
    private final TextView mTitleTextView;
    private final ImageView mBackButton;
    private final ImageView mFullscreenButton;
    private String mUrl;
    private VideoAllCallBack mVideoAllCallBack;
    private int mShrinkImageRes;
    private int mEnlargeImageRes;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF000000);
        mThumbImageView = new ImageView(context);
        mThumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mThumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTitleTextView = new TextView(context);
        mTitleTextView.setTextColor(0xFFFFFFFF);
        addView(mTitleTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        mBackButton = new ImageView(context);
        addView(mBackButton, new LayoutParams(96, 96, Gravity.TOP | Gravity.START));
        mFullscreenButton = new ImageView(context);
        addView(mFullscreenButton, new LayoutParams(96, 96, Gravity.BOTTOM | Gravity.END));
    }

    public void setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mTitleTextView.setText(title);
    }

    public String getUrl() {
        return mUrl;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    public void setEnlargeImageRes(int res) {
        mEnlargeImageRes = res;
        mFullscreenButton.setImageResource(res);
    }

    public void setShrinkImageRes(int res) {
        mShrinkImageRes = res;
    }

    public ImageView getThumbImage() {
        return mThumbImageView;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public StandardGSYVideoPlayer getCurrentPlayer() {
        return this;
    }

    /**
     * Empty in this stub. In GSYVideoPlayer, onVideoPause, onVideoResume and release pause, resume
     * and release playback.
     */
    public void onVideoPause() {
    }

    public void onVideoResume(boolean seek) {
    }

    public void release() {
    }

    /**
     * GSYVideoPlayer builds a new player in a full-screen window and returns it. This stub only
     * swaps the button image, records itself as the full-screen player and returns this, and its
     * getCurrentPlayer always returns this.
     */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        mFullscreenButton.setImageResource(mShrinkImageRes);
        GSYVideoManager.setFullscreenPlayer(this);
        return this;
    }

    /** Called by GSYVideoManager when the full-screen window is left. */
    public void quitFullscreen() {
        mFullscreenButton.setImageResource(mEnlargeImageRes);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onQuitFullscreen(mUrl);
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils,
                                       boolean hideActionBar, boolean hideStatusBar) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            startWindowFullscreen(activity, hideActionBar, hideStatusBar);
        } else {
            GSYVideoManager.backFromWindowFull(activity);
        }
    }
}
