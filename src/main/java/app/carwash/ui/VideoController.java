/*
 * Runs an inline video player on a store detail page. play() builds a fresh VideoPlayView inside
 * videoContainer with a cover image, and the overlay controls (play, mute, full screen) are shown
 * on a tap and hidden again by a timer. Full screen works by requesting landscape.
 * onConfigurationChanged then moves the player view between videoContainer and fullScreenContainer
 * and swaps which nearby views are visible. Mute is tracked in isMuted and mirrored onto the music
 * stream through AudioManager, and a ringer-mode receiver updates the icon. initView must run
 * before the other methods. onDestroy releases the player, unmutes the stream if this class muted
 * it, and unregisters the receiver.
 */
package app.carwash.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.view.MyScollView;
import com.calvator.car.view.media.view.VideoPlayView;

import app.ui.state.BaseStateView;

import java.util.concurrent.TimeUnit;

import app.util.FrescoImageLoader;
import app.util.LogUtils;

import io.reactivex.Observable;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import display.DensityUtil;

public class VideoController
  extends BaseStateView
{
  private FrameLayout fullScreenContainer;
  
  private View fullScreenButton;
  
  private View fullScreenImage;
  
  /**
   * The pending auto-hide timer. It is disposed before a new one starts and again in onDestroy.
   */
  private Disposable hideTimer;
  
  /**
   * Set only by onConfigurationChanged; while it is true, taps on the video do not toggle the
   * controls.
   */
  private boolean isLandscape = false;
  
  /**
   * Flipped by the mute button and overwritten by each ringer-mode broadcast.
   */
  public boolean isMuted;
  
  public boolean isReceiverRegistered;
  
  private boolean isOnScreen = true;
  
  private BroadcastReceiver ringerReceiver;
  
  public AudioManager audioManager;
  
  private View muteButton;
  
  private ImageView muteImage;
  
  private RelativeLayout videoLayout;
  
  private MyScollView scrollView;
  
  private FrameLayout videoContainer;
  
  private VideoPlayView videoView;
  
  private ImageView playButton;
  
  private boolean pausedByScroll = false;
  
  private SimpleDraweeView coverImage;
  
  private SeekBar progressBar;
  
  private View statusBar;
  
  /**
   * True only after this class has itself muted the music stream, so onDestroy knows whether to
   * unmute it.
   */
  private boolean streamMuted;
  
  public VideoController(BaseActivity activity, View root)
  {
    super(activity, root);
  }
  
  private void onMuteClick(View v)
  {
    // XOR with true flips the flag, and the new state is applied to the stream as well as the
    // icon.
    this.isMuted ^= true;
    setMute(this.isMuted, true);
  }
  
  private void hideControls(Long tick)
    throws Exception
  {
    // Returns early when initView has not set the views, so a late timer tick does nothing.
    if (this.muteImage == null) {
      return;
    }
    this.muteImage.setVisibility(View.GONE);
    this.muteButton.setVisibility(View.GONE);
    this.fullScreenImage.setVisibility(View.GONE);
    this.fullScreenButton.setVisibility(View.GONE);
    this.playButton.setVisibility(View.GONE);
  }
  
  private void toggleControls()
  {
    if (this.isLandscape) {
      return;
    }
    if (this.videoView.isPlay()) {
      this.playButton.setImageResource(R.mipmap.icon_video_pause);
    }
    if ((this.hideTimer != null) && (!this.hideTimer.isDisposed())) {
      this.hideTimer.dispose();
    }
    // The play button's visibility stands for the whole overlay: when it is visible all five
    // controls are hidden with no timer, and otherwise all are shown and a new hide timer starts.
    if (this.playButton.getVisibility() == View.VISIBLE)
    {
      this.muteImage.setVisibility(View.GONE);
      this.muteButton.setVisibility(View.GONE);
      this.fullScreenImage.setVisibility(View.GONE);
      this.fullScreenButton.setVisibility(View.GONE);
      this.playButton.setVisibility(View.GONE);
    }
    else
    {
      this.playButton.setVisibility(View.VISIBLE);
      this.muteImage.setVisibility(View.VISIBLE);
      this.muteButton.setVisibility(View.VISIBLE);
      this.fullScreenImage.setVisibility(View.VISIBLE);
      this.fullScreenButton.setVisibility(View.VISIBLE);
      // hide the controls again after three seconds
      this.hideTimer = Observable.timer(3000L, TimeUnit.MILLISECONDS)
	  	.observeOn(AndroidSchedulers.mainThread())
		.subscribe(l -> hideControls(l));
    }
  }
  
  private void togglePlay()
  {
    // The container is made visible first, since play() hides it while it builds the player.
    this.videoContainer.setVisibility(View.VISIBLE);
    if (!this.videoView.isPlay())
    {
      this.videoView.setSmallScreenProgress(true);
      this.videoView.start();
      this.playButton.setImageResource(R.mipmap.icon_video_pause);
      // The play button was visible for the tap that got here, so this toggle hides the overlay at
      // once and starts no timer.
      toggleControls();
    }
    else
    {
      this.videoView.pause();
      this.videoView.setSmallScreenProgress(false);
      this.playButton.setImageResource(R.mipmap.icon_video_play);
    }
  }
  
  /**
   * applyToStream also applies the mute state to the music stream (STREAM_MUSIC, 3); otherwise
   * only the icon changes.
   */
  private void setMute(boolean muted, boolean applyToStream)
  {
    if (muted) {
      this.muteImage.setImageResource(R.mipmap.icon_video_mute);
    } else {
      this.muteImage.setImageResource(R.mipmap.icon_video_volume);
    }
    if (applyToStream) {
      // Only this path touches AudioManager; calls with applyToStream false change just the icon.
      this.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, muted);
      this.streamMuted = muted;
    }
  }
  
  /**
   * A static bridge that lets the anonymous receiver call the private setMute.
   */
  public static void applyMute(VideoController controller, boolean muted, boolean applyToStream)
  {
    controller.setMute(muted, applyToStream);
  }
  
  private void initListeners()
  {
    this.videoContainer.setOnClickListener(v -> onToggleControlsClick(v));
    this.playButton.setOnClickListener(v -> onPlayClick(v));
    this.fullScreenImage.setOnClickListener(v -> onFullScreenClick(v));
    this.muteImage.setOnClickListener(v -> onMuteClick(v));
    // follows the ringer mode; the first broadcast only resets the mute state
    this.ringerReceiver = new BroadcastReceiver()
    {
      // Cleared on the first broadcast received after registration.
      private boolean initialCheck = true;
      
      @Override
      public void onReceive(Context context, Intent intent)
      {
        if (intent.getAction().equals(AudioManager.RINGER_MODE_CHANGED_ACTION))
        {
          // Any ringer mode other than normal, such as silent or vibrate, counts as muted.
          int ringerMode = ((AudioManager)context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode();
          VideoController.this.isMuted = true;
          if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
            VideoController.this.isMuted = false;
          }
          // Example: if the first broadcast reports silent, isMuted becomes true, is reset to
          // false here, the stream is unmuted and the icon shows volume. A later broadcast for
          // vibrate only sets isMuted and the mute icon.
          if (this.initialCheck)
          {
            this.initialCheck = false;
            VideoController.this.isMuted = false;
            VideoController.applyMute(VideoController.this, false, true);
          }
          VideoController.applyMute(VideoController.this, VideoController.this.isMuted, false);
        }
      }
    };
    // Starts unmuted, with the stream unmuted, before the receiver can deliver anything.
    this.isMuted = false;
    setMute(false, true);
    this.activity.registerReceiver(this.ringerReceiver, new IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION));
    // This flag lets onDestroy unregister the receiver once and only once.
    this.isReceiverRegistered = true;
  }
  
  private void updateProgress(int progress, int secondaryProgress)
  {
    this.progressBar.setProgress(progress);
    this.progressBar.setSecondaryProgress(secondaryProgress);
  }
  
  private void onVideoCompletion(IMediaPlayer player)
  {
    this.playButton.setImageResource(R.mipmap.icon_video_play);
    this.playButton.setVisibility(View.VISIBLE);
  }
  
  private void onPlayStateChanged(boolean playing)
  {
    // The icon follows the play state the player reports, and the container is shown whenever
    // playing starts.
    this.playButton.setImageResource(playing ? R.mipmap.icon_video_pause : R.mipmap.icon_video_play);
    if (playing) {
      this.videoContainer.setVisibility(View.VISIBLE);
    }
  }
  
  private void onToggleControlsClick(View v)
  {
    toggleControls();
  }
  
  private void onPlayClick(View v)
  {
    togglePlay();
  }
  
  private void onFullScreenClick(View v)
  {
    // Switches between portrait and landscape; landscape is requested only when a player exists.
    if (getScreenOrientation(this.activity) == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
      this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    } else if (this.videoView != null) {
      this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
  }
  
  /**
   * paymentBar is shown in portrait and hidden in landscape, the reverse of statusBar and
   * fullScreenContainer.
   */
  public void onConfigurationChanged(Configuration newConfig, View paymentBar)
  {
    // Without a player, only the portrait-side visibility is restored.
    if (this.videoView != null)
    {
      this.videoView.onChanged(newConfig);
      if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
      {
        this.isLandscape = false;
        paymentBar.setVisibility(View.VISIBLE);
        this.statusBar.setVisibility(View.GONE);
        this.fullScreenContainer.setVisibility(View.GONE);
        this.scrollView.setVisibility(View.VISIBLE);
        // Both containers are cleared before the player is added back, so the view is never
        // attached to two parents at once.
        this.fullScreenContainer.removeAllViews();
        this.videoContainer.removeAllViews();
        this.videoContainer.addView(this.videoView);
        this.videoView.setShowContoller(true);
        this.videoView.setContorllerVisiable();
      }
      else
      {
        this.isLandscape = true;
        // The player is detached by clearing its current parent. If it has no parent, the method
        // returns with isLandscape already true and the layout unchanged.
        ViewGroup parent = (ViewGroup)this.videoView.getParent();
		if (parent == null) {
			return;
		}
        parent.removeAllViews();
        this.videoView.setContorllerVisiable();
        this.fullScreenContainer.addView(this.videoView);
        this.scrollView.setVisibility(View.GONE);
        paymentBar.setVisibility(View.GONE);
        this.statusBar.setVisibility(View.VISIBLE);
        this.fullScreenContainer.setVisibility(View.VISIBLE);
      }
    }
    else
    {
      this.isLandscape = false;
      paymentBar.setVisibility(View.VISIBLE);
      this.statusBar.setVisibility(View.GONE);
      this.fullScreenContainer.setVisibility(View.GONE);
    }
  }
  
  /**
   * scrollY is the scroll offset in pixels. The threshold is screen width / 1.705; on a 1080 px
   * wide screen that is about 633 px.
   */
  public void onScrollChanged(int scrollY)
  {
    // Crossing the threshold sets isOnScreen and records pausedByScroll when the player is
    // playing; coming back within it clears that flag.
    if (scrollY > DensityUtil.getScreenWidth() / 1.705F)
    {
      this.isOnScreen = false;
      if ((this.videoView != null) && (this.videoView.isPlay())) {
        this.pausedByScroll = true;
      }
    }
    else
    {
      this.isOnScreen = true;
      if (this.pausedByScroll) {
        this.pausedByScroll = false;
      }
    }
  }
  
  public void pauseIfPlaying()
  {
    if ((this.videoView != null) && (this.videoView.isPlay())) {
      this.videoView.pause();
    }
  }
  
  @Override
  public void initView()
  {
    this.coverImage = findView(R.id.storeservice_details_img);
	this.progressBar = findView(R.id.storeservice_details_seekbar);
    this.playButton = findView(R.id.storeservice_details_playbtn);
    this.statusBar = findView(R.id.storeservice_details_statusbar2);
    this.fullScreenContainer = findView(R.id.storeservice_details_videofull_screen);
    this.videoLayout = findView(R.id.storeservice_details_videolayouts);
    this.videoContainer = findView(R.id.storeservice_details_videoflayout);
    this.scrollView = findView(R.id.storeservice_details_scollview);
    this.muteImage = findView(R.id.storeservice_details_muteimg);
    this.fullScreenImage = findView(R.id.storeservice_details_fullscreenimg);
    this.muteButton = findView(R.id.storeservice_details_mutebtn);
    this.fullScreenButton = findView(R.id.storeservice_details_fullscreenbtn);
    this.audioManager = ((AudioManager)this.activity.getSystemService(Context.AUDIO_SERVICE));
    initListeners();
  }
  
  /**
   * An empty coverUrl shows the bundled placeholder. Each call replaces the player view.
   */
  public void play(String videoUrl, String coverUrl)
  {
    LogUtils.logVerbose("---video---videoUrl=" + videoUrl);
    if (TextUtils.isEmpty(coverUrl)) {
      FrescoImageLoader.showResource(this.coverImage, R.mipmap.mdxqmrtp);
    } else {
      FrescoImageLoader.showImage(this.coverImage, coverUrl);
    }
    // The old player view is dropped from the container before a new one is built.
    this.videoContainer.setVisibility(View.GONE);
    this.videoContainer.removeAllViews();
    this.videoView = new VideoPlayView(this.activity);
    this.videoView.setShowContoller(false);
    // Progress, completion and play-state listeners are set before start so no update is missed.
    this.videoView.setSynchronizeProgressBar((progress, secondaryProgress) -> updateProgress(progress, secondaryProgress));
    this.videoView.setCompletionListener(player -> onVideoCompletion(player));
    this.videoView.setSynchronizePlayState(playing -> onPlayStateChanged(playing));
    this.playButton.setImageResource(R.mipmap.icon_video_play);
    this.playButton.setVisibility(View.VISIBLE);
    this.muteImage.setVisibility(View.VISIBLE);
    this.muteButton.setVisibility(View.VISIBLE);
    this.fullScreenImage.setVisibility(View.VISIBLE);
    this.fullScreenButton.setVisibility(View.VISIBLE);
    // Progress bars are reset so the new video does not show the previous one's position.
    this.progressBar.setProgress(0);
    this.progressBar.setSecondaryProgress(0);
    this.videoContainer.addView(this.videoView);
    // Starts with the URL and cover, then pauses and releases right away; togglePlay is what calls
    // start() again.
    this.videoView.start(videoUrl, coverUrl);
    this.videoView.pause();
    this.videoView.release();
    this.videoView.setShowContoller(true);
    this.videoLayout.setVisibility(View.VISIBLE);
  }
  
  // Maps the display rotation and size to an ActivityInfo screen orientation value.
  public int getScreenOrientation(Activity activity)
  {
    // Example: on a phone held upright, rotation 0 with height greater than width gives PORTRAIT.
    // Turned to rotation 90 with width greater than height, it gives LANDSCAPE. Rotation 180 with
    // height greater than width gives REVERSE_PORTRAIT.
    int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
    DisplayMetrics metrics = new DisplayMetrics();
    activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    int width = metrics.widthPixels;
    int height = metrics.heightPixels;
    if (((rotation == Surface.ROTATION_0) || (rotation == Surface.ROTATION_180)) && (height > width))
    {
      if (rotation == Surface.ROTATION_90) {
        return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
      }
      if (rotation == Surface.ROTATION_180) {
        return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
      }
      if (rotation == Surface.ROTATION_270) {
        return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
      }
      return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }
    if (((rotation == Surface.ROTATION_90) || (rotation == Surface.ROTATION_270)) && (width > height))
    {
      if (rotation == Surface.ROTATION_90) {
        return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
      }
      if (rotation == Surface.ROTATION_180) {
        return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
      }
      if (rotation == Surface.ROTATION_270) {
        return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
      }
      return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }
    // Reached when the rotation and aspect disagree, as on a device whose natural orientation is
    // landscape. Example: rotation 0 with width greater than height gives LANDSCAPE, and rotation
    // 90 gives PORTRAIT.
    switch (rotation)
    {
    case Surface.ROTATION_0: 
      return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    case Surface.ROTATION_180: 
      return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
    case Surface.ROTATION_90: 
      return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    case Surface.ROTATION_270: 
      return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
    }
    return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
  }
  
  /**
   * Unlike toggleControls, this also hides the progress bar and starts no timer.
   */
  public void hideAllControls()
  {
    this.playButton.setVisibility(View.GONE);
    this.muteButton.setVisibility(View.GONE);
    this.muteImage.setVisibility(View.GONE);
    this.fullScreenButton.setVisibility(View.GONE);
    this.fullScreenImage.setVisibility(View.GONE);
    this.progressBar.setVisibility(View.GONE);
  }
  
  public void onDestroy()
  {
    if (this.videoView != null)
    {
      // The player is stopped, released and destroyed, then set to null so that later calls see no
      // player.
      this.videoView.stop();
      this.videoView.release();
      this.videoView.onDestroy();
      this.videoView = null;
    }
    // The music stream is not left muted once this screen is gone.
    if ((this.streamMuted) && (this.audioManager != null))
    {
      this.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
      this.streamMuted = false;
    }
    if ((this.hideTimer != null) && (!this.hideTimer.isDisposed())) {
      this.hideTimer.dispose();
    }
    // Guarded by isReceiverRegistered because unregistering a receiver that is not registered
    // throws IllegalArgumentException; this makes repeated onDestroy calls harmless.
    if ((this.ringerReceiver != null) && (this.activity != null) && (this.isReceiverRegistered))
    {
      this.isReceiverRegistered = false;
      this.activity.unregisterReceiver(this.ringerReceiver);
      this.ringerReceiver = null;
    }
  }
}
