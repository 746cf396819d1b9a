/*
 * Provides app-wide view animations through one lazily created shared instance: an endless float
 * up and down, a 200 ms move-and-scale between a view's layout position and a screen-centred box,
 * and a repeating oil-drop loop. The drop loop keeps its animation set and its pause timer in two
 * fields. startOilAnimation, stopOilAnimation, the drop's end listener and restartOilAnimation all
 * read and replace those fields, and a new start cancels the previous set and timer. The float and
 * transition animations keep no state here and are driven only by Android view animation
 * callbacks.
 */
package app.animation;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import display.DensityUtil;

import java.util.concurrent.TimeUnit;

import app.util.LogUtils;

import io.reactivex.Observable;

import io.reactivex.disposables.Disposable;

/**
 * 动画辅助类
 *
 */

public class AnimationHelper {

    //滴油耗动画
    private AnimationSet oilAnimationSet;
    //动画开始的延迟任务
    private Disposable disposable;

    public static final AnimationHelper getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 上下浮动动画
     */
    public void startFloatAnimation(View view) {
        if (view == null) {
            return;
        }
        //上浮
        TranslateAnimation floatUpAnimation = new TranslateAnimation(0, 0, 0, -15);
        //下沉
        TranslateAnimation floatDownAnimation = new TranslateAnimation(0, 0, -15, 0);
        //开始上浮，上浮结束开始下沉，下沉结束又开始上浮……
        floatUpAnimation.setDuration(800);
        // Each half starts the other when it ends, so the view bobs 15 pixels up and back in a 1.6
        // s cycle; the chain itself has no stop condition.
        floatUpAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.startAnimation(floatDownAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        floatDownAnimation.setDuration(800);
        floatDownAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.startAnimation(floatUpAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Only the upward half is started here; the two listeners keep the cycle going from then
        // on.
        view.startAnimation(floatUpAnimation);
    }

    /**
     * 不同页面跳转动画转换(位移和缩放)
     * 将SourceView从 原位置 缩放并移动到目标位置
     *
     * @param sourceView     需要进行变换的View
     * @param targetView     目标View用于获取位置
     * @param originRect     原始位置
     * @param isTransSource  true时移动到屏幕中间，false时移回原始位置
     * @param targetListener 监听链
     */
    public void startTransitionAnimation(View sourceView, View targetView, Rect originRect,
                                         boolean isTransSource, Animation.AnimationListener targetListener) {
        Animation translateAnim;
        Animation scaleAnim;
        // Outward, the source moves from its own margins to a box of the target's size, centred
        // across the screen width and within the screen height minus DensityUtil.dp2px(54). It
        // scales by target width over originRect width, so a 300 px originRect and a 600 px target
        // give a factor of 2.0. The return case reverses the offsets using the target's margins.
        if (isTransSource) {
            // These sizes come from layout params, so the arithmetic treats them as explicit pixel
            // sizes.
            int targetWidth = targetView.getLayoutParams().width;
            int targetHeight = targetView.getLayoutParams().height;
            // This centres the target. For example, with DensityUtil.getScreenWidth() at 1080 and a target width of
            // 600, targetX is 240.
            int targetX = (DensityUtil.getScreenWidth() - targetWidth) / 2;
            int targetY = (DensityUtil.getScreenHeight() - DensityUtil.dp2px(54) - targetHeight) / 2;
            //计算缩放比例
            float scale = targetWidth * 1.0f / originRect.width();

            int currentX = 0; //以sourceView初始的左上角为基准 0,0
            int currentY = 0;

            // Offsets come from the left and top margins for the three layout types handled; any
            // other LayoutParams leaves both at 0, so the move is computed from the parent's
            // origin.
            ViewGroup.LayoutParams layoutParams = sourceView.getLayoutParams();
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) layoutParams;
                currentX = layoutParams1.leftMargin;
                currentY = layoutParams1.topMargin;
            } else if (layoutParams instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) layoutParams;
                currentX = layoutParams1.leftMargin;
                currentY = layoutParams1.topMargin;
            } else if (layoutParams instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) layoutParams;
                currentX = layoutParams1.leftMargin;
                currentY = layoutParams1.topMargin;
            }

            int fromX = 0;
            // Translation is relative to the current position, so the end offset is the centred
            // corner minus the current margin: targetX 240 and leftMargin 40 give toX 200.
            int toX = targetX - currentX;

            int fromY = 0;
            int toY = targetY - currentY;
            //创建动画
            translateAnim = new TranslateAnimation(fromX, toX, fromY, toY);

            // Both axes use the same factor, taken from the widths, so the aspect ratio is kept
            // and the target height does not affect the scale.
            scaleAnim = new ScaleAnimation(1.0f, scale, 1.0f, scale,
                    -1, 0, -1, 0);
        } else {
            int originWidth = sourceView.getLayoutParams().width;
            int originHeight = sourceView.getLayoutParams().height;
            // Here the centred box is where the source sits when expanded, built from the source's
            // own layout size.
            int targetX = (DensityUtil.getScreenWidth() - originWidth) / 2;
            int targetY = (DensityUtil.getScreenHeight() - DensityUtil.dp2px(54) - originHeight) / 2;

            int currentX = 0; //以targetView的边距为基准
            int currentY = 0;

            ViewGroup.LayoutParams layoutParams = targetView.getLayoutParams();
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) layoutParams;
                currentX = layoutParams1.leftMargin;
                currentY = layoutParams1.topMargin;
            } else if (layoutParams instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) layoutParams;
                currentX = layoutParams1.leftMargin;
                currentY = layoutParams1.topMargin;
            } else if (layoutParams instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) layoutParams;
                currentX = layoutParams1.leftMargin;
                currentY = layoutParams1.topMargin;
            }

            int fromX = 0;
            // Moving back goes from that centred box to the target's margins, so the sign flips
            // compared with the outward case: targetX 240 and a target leftMargin 40 give toX
            // -200.
            int toX = currentX - targetX;

            int fromY = 0;
            int toY = currentY - targetY;
            //创建动画
            translateAnim = new TranslateAnimation(fromX, toX, fromY, toY);
            ViewGroup.LayoutParams routeLayoutParams = targetView.getLayoutParams();
            // The factor is target width over source width, so shrinking a 600 px view to 300 px
            // gives 0.5.
            float scale = routeLayoutParams.width * 1.0f / sourceView.getLayoutParams().width;

            scaleAnim = new ScaleAnimation(1.0f, scale, 1.0f, scale,
                    -1, 0, -1, 0);
        }
        //设置动画时长
        translateAnim.setDuration(200);
        scaleAnim.setDuration(200);
        // AnimationSet(false) lets the scale and the move keep their own interpolators; both last
        // 200 ms, so they finish together.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(scaleAnim);
        animationSet.addAnimation(translateAnim);
        // Fill-after keeps the final transform drawn once the set ends, so the view stays at the
        // target until another animation or clearAnimation replaces it. The caller's listener
        // receives the set's start and end events.
        animationSet.setFillAfter(true);
        animationSet.setAnimationListener(targetListener);
        // Clearing first drops any set still attached, such as an earlier transition held by
        // fill-after, so the new offsets start again from the view's layout position.
        sourceView.clearAnimation();
        sourceView.startAnimation(animationSet);
    }

    /**
     * 开始滴油动画
     */
    public void startOilAnimation(final ImageView fromView, final ImageView toView) {
        LogUtils.logVerbose("---home---oil animation start");
        if (fromView == null || toView == null) {
            return;
        }
        // The drop falls DensityUtil.dp2px(14) while growing fourfold around its centre. Both parts run 750 ms
        // together.
        Animation translateAnim = new TranslateAnimation(0, 0,
                0, DensityUtil.dp2px(14));
        translateAnim.setDuration(750);
        Animation scaleAnim = new ScaleAnimation(1.0f, 4.0f, 1.0f, 4.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(750);
        // Before the field is replaced, the previous set is cancelled and its pending 250 ms
        // restart timer is disposed.
        if (oilAnimationSet != null) {
            oilAnimationSet.cancel();
            oilAnimationSet = null;
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
        oilAnimationSet = new AnimationSet(false);
        oilAnimationSet.addAnimation(scaleAnim);
        oilAnimationSet.addAnimation(translateAnim);
        // On start the drop view shows and the target view hides. On end they swap, and after a
        // 250 ms pause the same set replays on fromView, giving a 1000 ms cycle of 750 ms drop
        // plus 250 ms gap.
        oilAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (fromView != null) {
                    fromView.setVisibility(View.VISIBLE);
                    toView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (fromView == null) {
                    return;
                }
                // Disposing an outstanding timer first leaves only one pending restart; the new
                // timer is stored in the shared field so that stop and restart can see it.
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
                fromView.setVisibility(View.INVISIBLE);
                toView.setVisibility(View.VISIBLE);
                // The timer's single tick is delivered on the Android main thread, where views are
                // touched.
                disposable = Observable.timer(250, TimeUnit.MILLISECONDS)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(tick -> restartOilAnimation(fromView, tick));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // The set runs on fromView, so that view's animation events drive the whole loop.
        fromView.startAnimation(oilAnimationSet);
    }

    /**
     * 停止滴油动画
     */
    public void stopOilAnimation() {
        LogUtils.logVerbose("---home---oil animation stop");
        // The timer is disposed and both fields are cleared, so a tick already queued finds no set
        // and does nothing.
        if (oilAnimationSet != null) {
            oilAnimationSet.cancel();
            oilAnimationSet = null;
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
            disposable = null;
        }
    }

    //再次执行滴油动画
    private void restartOilAnimation(final ImageView view, Long tick) throws Exception {
        // Replays only while the stored timer is not disposed and a set is stored. The throws
        // clause matches the RxJava Consumer that subscribe takes.
        if (disposable != null && !disposable.isDisposed() && oilAnimationSet != null && view != null) {
            view.startAnimation(oilAnimationSet);
        }
    }

    //防止实例化
    private AnimationHelper() {
    }

    private static class InstanceHolder {

        /**
         * The JVM creates this field the first time getInstance touches the holder class, which
         * gives lazy creation without explicit locking.
         */
        private static final AnimationHelper instance = new AnimationHelper();

        private InstanceHolder() {
        }

        public static AnimationHelper getInstance() {
            return InstanceHolder.instance;
        }
    }
}
