/*
 * Plays a video from the page in a full-screen overlay. It parses a MediaOption, shows the video
 * container with a black status bar, loads opt.url, attaches a MediaController and starts
 * playback. The loading spinner hides once the player is prepared, and playback errors are toasted
 * and reported to the callback. VideoCloseListener undoes this setup.
 */
package com.elvotix.yhb.core

import android.media.MediaPlayer
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.MediaController
import android.widget.ProgressBar
import android.widget.VideoView
import app.common.util.helper.CallbackUtil
import com.elvotix.yhb.jsbridge.CallBackFunction
import com.elvotix.yhb.jsbridge.BridgeHandler
import com.google.gson.Gson
import com.calvator.car.R
import com.elvotix.yhb.model.MediaOption
import com.elvotix.yhb.utils.show
import com.elvotix.yhb.utils.toast

/**
 * 播放视频
 */
class VideoHandler(private val activity: YhbWebActivity) : BridgeHandler {
    override fun handler(data: String?, callback: CallBackFunction?) {
        try {
            // Gson returns null for null or empty data, so nothing is shown and no callback fires,
            // while malformed JSON throws into the catch below.
            Gson().fromJson(data, MediaOption::class.java)?.also { opt ->
                activity.findViewById<FrameLayout>(R.id.fl_video).show {
                    activity.blackStatus()
                    activity.findViewById<VideoView>(R.id.xwft_video_view).setVideoURI(
                        Uri.parse(
                            opt.url
                        )
                    )
                    // A new controller is created on every request.
                    val controller = MediaController(activity)
                    activity.findViewById<VideoView>(R.id.xwft_video_view).setMediaController(
                        controller
                    )
                    // Links the controller back to the view so that its buttons drive this
                    // VideoView.
                    controller.setMediaPlayer(activity.findViewById<VideoView>(R.id.xwft_video_view))
                    activity.findViewById<VideoView>(R.id.xwft_video_view)
                        .setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
                            override fun onPrepared(player: MediaPlayer) {
                                // The spinner is made INVISIBLE, not GONE, so the layout keeps its
                                // space.
                                activity.findViewById<ProgressBar>(R.id.xwft_iv_loading)
                                    .setVisibility(View.INVISIBLE)
                            }
                        })
                    activity.findViewById<VideoView>(R.id.xwft_video_view)
                        .setOnErrorListener(object :
                            MediaPlayer.OnErrorListener {
                            // Returning false leaves the error unhandled, so VideoView goes on to
                            // its default error handling.
                            override fun onError(mp: MediaPlayer, error: Int, msg: Int): Boolean {
                                activity.toast("视频播放失败")
                                // The callback is used only for failures, and successful playback
                                // sends nothing back.
                                callback?.let { CallbackUtil.fail("播放视频失败", it) }
                                return false
                            }
                        })
                    // VideoView holds off starting until the media is prepared, so calling start
                    // right after setVideoURI is allowed.
                    activity.findViewById<VideoView>(R.id.xwft_video_view).start()
                    activity.findViewById<VideoView>(R.id.xwft_video_view).requestFocus()
                }
            }
        } catch (e: Exception) {
            // Reports exceptions thrown while this call runs, such as a JSON parse error, as a
            // video failure.
            callback?.let { CallbackUtil.fail("播放视频失败", it) }
        }
    }
}
