/*
 * Closes the full-screen video overlay: it detaches the media controller, restores the white
 * status bar, then hides the video container and stops playback.
 */
package com.elvotix.yhb.core

import android.view.View
import android.widget.FrameLayout
import android.widget.VideoView
import com.calvator.car.R
import com.elvotix.yhb.utils.hide

/**
 * 关闭播放视频
 */
class VideoCloseListener(private val activity: YhbWebActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.findViewById<VideoView>(R.id.xwft_video_view).setMediaController(null)
        activity.whiteStatus()
        // stopPlayback is handed to hide as its block instead of being called directly.
        activity.findViewById<FrameLayout>(R.id.fl_video).hide {
            activity.findViewById<VideoView>(R.id.xwft_video_view).stopPlayback()
        }
    }
}
