/*
 * Plays one video URL in a VideoView that fills this FrameLayout, and keeps callers told of play
 * state, progress and completion. Control always goes through start, pause, stop and release,
 * either called directly or through the IMediaPlayer wrapper in player, so each call also updates
 * the progress polling and the play-state callback. The shared state is url, released and
 * smallScreenProgress. start(url, cover) must come first, because start() returns at once while
 * url is null. After release(), the next start() resumes the suspended video before playing it.
 */
package com.calvator.car.view.media.view;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Inline video player: an android VideoView with an optional MediaController. While small-screen
 * progress is on it reports playback and buffer percent every half second; it reports play and
 * pause, and the end of the video.
 */
public class VideoPlayView extends FrameLayout {

    public interface ProgressCallback {
        void onProgress(int progress, int bufferProgress);
    }

    public interface CompletionListener {
        void onCompletion(IMediaPlayer player);
    }

    public interface PlayStateCallback {
        void onPlayState(boolean playing);
    }

    private final VideoView videoView;
    private final MediaController controller;
    private final IMediaPlayer player;
    private ProgressCallback progressCallback;
    private PlayStateCallback playStateCallback;
    private boolean smallScreenProgress;
    private boolean released;
    private String url;

    /**
     * Reports progress as an integer percent, for example 30000 ms played of 120000 ms gives 30000
     * * 100 / 120000 = 25. It re-posts itself every 500 ms only while small-screen progress is on
     * and the video is either playing or its duration is not yet known (0 or less), so it keeps
     * polling until the video is prepared. Once playback stops it stops itself, and start() posts
     * it again.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            int duration = videoView.getDuration();
            if (progressCallback != null && duration > 0) {
                progressCallback.onProgress(videoView.getCurrentPosition() * 100 / duration, videoView.getBufferPercentage());
            }
            if (smallScreenProgress && (videoView.isPlaying() || duration <= 0)) {
                postDelayed(this, 500);
            }
        }
    };

    public VideoPlayView(Context context) {
        super(context);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        controller = new MediaController(context);
        // This wrapper is what completion listeners receive; its control calls go back through
        // this view's own methods, so callbacks and polling stay in step.
        player = new IMediaPlayer() {
            public void start() { VideoPlayView.this.start(); }
            public void pause() { VideoPlayView.this.pause(); }
            public void stop() { VideoPlayView.this.stop(); }
            public void release() { VideoPlayView.this.release(); }
            public boolean isPlaying() { return videoView.isPlaying(); }
            public long getCurrentPosition() { return videoView.getCurrentPosition(); }
            public long getDuration() { return videoView.getDuration(); }
        };
    }

    public void start(String url, String cover) {
        this.url = url;
        released = false;
        videoView.setVideoURI(Uri.parse(url));
        start();
    }

    public void start() {
        // Without a URL nothing happens, not even a play-state notice.
        if (url == null) return;
        // A suspended video must be resumed before start can play it again.
        if (released) {
            released = false;
            videoView.resume();
        }
        videoView.start();
        notifyPlayState(true);
        // Removing before posting keeps repeated start calls from running two polling loops at
        // once.
        removeCallbacks(progressTask);
        post(progressTask);
    }

    public void pause() {
        videoView.pause();
        removeCallbacks(progressTask);
        notifyPlayState(false);
    }

    public void stop() {
        videoView.stopPlayback();
        removeCallbacks(progressTask);
        notifyPlayState(false);
    }

    /** Frees the decoder; the next start opens the same url again. */
    public void release() {
        // Unlike pause and stop, release sends no play-state notice.
        removeCallbacks(progressTask);
        videoView.suspend();
        released = true;
    }

    /**
     * Stops the video, ends polling and drops both callbacks; the completion listener on videoView
     * is left in place.
     */
    public void onDestroy() {
        removeCallbacks(progressTask);
        videoView.stopPlayback();
        progressCallback = null;
        playStateCallback = null;
    }

    public boolean isPlay() {
        return videoView.isPlaying();
    }

    public void setSmallScreenProgress(boolean smallScreenProgress) {
        this.smallScreenProgress = smallScreenProgress;
    }

    /**
     * Passing false detaches the controller entirely rather than just hiding it.
     */
    public void setShowContoller(boolean show) {
        videoView.setMediaController(show ? controller : null);
    }

    public void setContorllerVisiable() {
        controller.show();
    }

    public void onChanged(Configuration configuration) {
        requestLayout();
    }

    public void setSynchronizeProgressBar(ProgressCallback callback) {
        this.progressCallback = callback;
    }

    public void setCompletionListener(CompletionListener listener) {
        // Each call replaces the previous listener. Polling is cancelled and a stop is reported
        // before the listener runs, and this still happens when listener is null.
        videoView.setOnCompletionListener(mp -> {
            removeCallbacks(progressTask);
            notifyPlayState(false);
            if (listener != null) listener.onCompletion(player);
        });
    }

    public void setSynchronizePlayState(PlayStateCallback callback) {
        this.playStateCallback = callback;
    }

    private void notifyPlayState(boolean playing) {
        if (playStateCallback != null) playStateCallback.onPlayState(playing);
    }
}
