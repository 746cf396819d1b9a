/*
 * A floating audio-player control that wraps one MediaPlayer and can be dragged around its parent.
 * playMedia loads and starts a URL, shows an optional description and runs an offset animation.
 * The play icon, resetPlayback, resumePlayback and pausePlayback move playState and the player
 * together, and each does nothing while playState is 0. stopPlayback resets the player, and
 * releasePlayer is the last call the player should take. Touch handling moves the view within the
 * parent's bounds and, on release away from an edge, animates it to the nearer side.
 */
package com.elvotix.yhb.widget

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import com.calvator.car.R
import com.elvotix.yhb.utils.animateOffset
import com.elvotix.yhb.utils.animateSlide
import java.io.IOException
import kotlin.math.sqrt

class DragFloatMediaButton : FrameLayout {


    /**
     * Created on first use and reused across URLs, since playMedia and stopPlayback reset it
     * instead of creating a new one.
     */
    private val mediaPlayer by lazy {
        MediaPlayer()
    }

    /**
     * Set by ACTION_MOVE when the finger actually moved; isMidSlide reads it to decide whether the
     * touch is consumed and whether ACTION_UP snaps the view.
     */
    private var dragging = false

    /**
     * Flipped by each iv_slide tap and set back to false when the animations in playMedia and
     * stopPlayback end; stopPlayback reads it to choose the start offset.
     */
    private var expanded = false

    /**
     * Computed once, on first slide tap or stop, and never refreshed. For example, width 300,
     * iv_slide width 100 and density 2 give 20 * 2 + 0.5 = 40.5, truncated to 40, so 300 - 100 -
     * 40 = 160.
     */
    private val slideWidth: Float by lazy {
        measuredWidth.toFloat() - findViewById<ImageView>(R.id.iv_slide).measuredWidth -
                (20 * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    /**
     * Set only after prepare returns, so a URL whose setDataSource or prepare throws is never
     * treated as loaded, and the next call with that URL starts over.
     */
    private var currentUrl: String? = null

    /** 0 stopped, 1 in play, 2 paused */
    private var playState = 0

    /**
     * A play tap pauses in state 1 and resumes in state 2; in state 0 it changes nothing but still
     * refreshes the icon. A slide tap animates between 0 and slideWidth according to expanded,
     * then flips expanded.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.xwft_layout_float_button, this).let { view ->
            view.findViewById<ImageView>(R.id.iv_play).setOnClickListener {
                when (playState) {
                    1 -> {
                        playState = 2
                        mediaPlayer.pause()
                    }
                    2 -> {
                        playState = 1
                        mediaPlayer.start()
                    }
                }
                updatePlayIcon()
                stateListener?.let { }
            }
            view.findViewById<ImageView>(R.id.iv_slide).setOnClickListener {
                if (expanded) {
                    animateSlide(slideWidth, 0f)
                } else {
                    animateSlide(0f, slideWidth)
                }
                expanded = !expanded
            }
        }
    }

    constructor(context: Context) : this(context, null)

    /**
     * Wires the same listeners as the two-argument constructor, passing defStyleAttr on to
     * FrameLayout.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.xwft_layout_float_button, this).let { view ->
            view.findViewById<ImageView>(R.id.iv_play).setOnClickListener {
                when (playState) {
                    1 -> {
                        playState = 2
                        mediaPlayer.pause()
                    }
                    2 -> {
                        playState = 1
                        mediaPlayer.start()
                    }
                }
                updatePlayIcon()
                stateListener?.let { }
            }
            view.findViewById<ImageView>(R.id.iv_slide).setOnClickListener {
                if (expanded) {
                    animateSlide(slideWidth, 0f)
                } else {
                    animateSlide(0f, slideWidth)
                }
                expanded = !expanded
            }
        }
    }

    /**
     * Raw screen position of the last handled touch point; it is moved forward after each drag
     * step, so each delta covers one step only.
     */
    private var touchStartX: Int = 0
    private var touchStartY: Int = 0
    /**
     * Parent size taken at ACTION_DOWN; it is also used by isMidSlide and by the snap on
     * ACTION_UP.
     */
    private var parentHeight: Int = 0
    private var parentWidth: Int = 0

    /**
     * Rewinds to the start and leaves the player paused, so the icon shows the paused image and a
     * later resume plays from the beginning.
     */
    fun resetPlayback() {
        if (playState != 0) {
            mediaPlayer.seekTo(0)
            mediaPlayer.pause()
            playState = 2
            updatePlayIcon()
        }
    }

    fun resumePlayback() {
        if (playState != 0) {
            mediaPlayer.start()
            playState = 1
            updatePlayIcon()
        }
    }

    fun pausePlayback() {
        if (playState != 0) {
            playState = 2
            mediaPlayer.pause()
            updatePlayIcon()
        }
    }

    /**
     * The icon depends only on playState, so every method that changes the state calls this
     * afterwards.
     */
    private fun updatePlayIcon() {
        findViewById<ImageView>(R.id.iv_play).setImageResource(
            when (playState) {
                1 -> {
                    R.drawable.xwft_resume
                }
                2 -> {
                    R.drawable.xwft_pause
                }
                else -> {
                    R.drawable.xwft_resume
                }
            }
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val rawX = event.rawX.toInt()
        val rawY = event.rawY.toInt()
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                isPressed = true
                dragging = false
                // Stops the parent from taking over the gesture, so a drag is not read as a
                // scroll.
                parent.requestDisallowInterceptTouchEvent(true)
                touchStartX = rawX
                touchStartY = rawY
                if (parent != null) {
                    (parent as ViewGroup).let {
                        parentHeight = it.height
                        parentWidth = it.width
                    }
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // The sizes are Int values, so this is true only when the parent measured 0 or was
                // never read.
                if (parentHeight <= 0.2 || parentWidth <= 0.2) {
                    //not present in layout
                    dragging = false
                } else {
                    dragging = true
                    val deltaX = rawX - touchStartX
                    val deltaY = rawY - touchStartY
                    // With integer deltas the truncated distance is 0 only when both deltas are 0;
                    // a one-pixel move in either direction gives 1.
                    if (sqrt((deltaX * deltaX + deltaY * deltaY).toDouble()).toInt() == 0) {
                        dragging = false
                    } else {
                        // x is in [0, parentWidth - width]
                        // y is in [0, parentHeight - height]
                        var destX = this.x + deltaX
                        var destY = this.y + deltaY
                        // For example, with parentWidth 1080, width 200, x 950 and deltaX 60,
                        // destX becomes 1010, which is past 880, so it is clamped to 880.
                        when {
                            destX < 0 -> {
                                destX = 0f
                            }
                            destX > parentWidth - width -> {
                                destX = (parentWidth - width).toFloat()
                            }
                        }
                        when {
                            destY < 0 -> {
                                destY = 0f
                            }
                            destY + height > parentHeight -> {
                                destY = (parentHeight - height).toFloat()
                            }
                        }
                        this.x = destX
                        this.y = destY
                        touchStartX = rawX
                        touchStartY = rawY
                    }
                }
            }
            // The side is chosen by the raw screen X against half the parent width. For example,
            // with parentWidth 1080, rawX 600 is at least 540, so the view goes to the right edge,
            // 1080 - width. Both branches take 500 ms with deceleration.
            MotionEvent.ACTION_UP -> if (isMidSlide()) {
                isPressed = false
                if (rawX >= parentWidth / 2) {
                    animate()
                        .setInterpolator(DecelerateInterpolator())
                        .setDuration(500)
                        .xBy((parentWidth - width - x))
                        .start()
                } else {
                    ObjectAnimator.ofFloat(this, "x", x, 0f).apply {
                        interpolator = DecelerateInterpolator()
                        duration = 500
                    }.start()
                }
            }
        }
        // The event is consumed while dragging or while the view sits off both edges. Otherwise
        // FrameLayout's own handling, clicks included, gets the event.
        return isMidSlide() || super.onTouchEvent(event)
    }

    /**
     * With width 200 and parentWidth 1080, x of 0 or 880 means the view rests at an edge, so this
     * is false unless a drag is in progress.
     */
    private fun isMidSlide(): Boolean {
        return dragging || (x != 0f && x != parentWidth - width.toFloat())
    }

    /**
     * Only a true cleanPlay or a different URL reloads. The same URL just resumes, which does
     * nothing in state 0. The nullable flags count only when they are true. IOException can come
     * from setDataSource or prepare.
     */
    @Throws(IOException::class)
    fun playMedia(url: String, description: String? = null, cleanPlay: Boolean? = false, loop: Boolean? = false) {
        if (cleanPlay == true || url != currentUrl) {
            //re-init mediaplayer
            mediaPlayer.reset()
            playState = 0
            // Cleared before loading, so if loading throws, no URL is marked as current.
            currentUrl = null
            if (description != null) {
                findViewById<MarqueeTextView>(R.id.tv_info).text = description
                findViewById<MarqueeTextView>(R.id.tv_info).visibility = View.VISIBLE
            } else {
                findViewById<MarqueeTextView>(R.id.tv_info).visibility = View.GONE
            }
            val uri = Uri.parse(url)
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)
            mediaPlayer.setDataSource(context, uri)
            mediaPlayer.isLooping = loop == true

            // When looping is off, completion goes through resetPlayback, leaving the track
            // rewound and paused rather than stopped.
            mediaPlayer.setOnCompletionListener {
                if (loop != true) {
                    resetPlayback()
                }
            }
            // prepare is the synchronous MediaPlayer call, so it blocks the calling thread until
            // the source is ready.
            mediaPlayer.prepare()
            currentUrl = url
            mediaPlayer.start()

            playState = 1
            updatePlayIcon()

            visibility = View.VISIBLE
            animateOffset(measuredWidth.toFloat(), 0f) {
                expanded = false
            }

        } else {
            resumePlayback()
        }
    }

    /**
     * After this, playState is 0, so pause and resume do nothing until playMedia loads again. The
     * visibility set by playMedia is not changed here.
     */
    fun stopPlayback() {
        if (playState != 0) {
            mediaPlayer.reset()
            playState = 0
            currentUrl = null
            // Starts from slideWidth when expanded, so the animation begins at the offset the
            // panel currently has.
            animateOffset(if (expanded) slideWidth else 0f, measuredWidth.toFloat()) {
                expanded = false
            }
        }
    }

    /**
     * The player is created lazily, so this call creates one if none was made before, then
     * releases it.
     */
    fun releasePlayer() {
        if (mediaPlayer.isPlaying) {
            mediaPlayer.stop()
        }
        mediaPlayer.release()
    }

    private var stateListener: OnActionStateChangeListener? = null

    fun setOnActionStateChangeListener(listener: OnActionStateChangeListener) {
        // the listener is not kept
    }

    interface OnActionStateChangeListener

}
