/*
 * Full-screen popup that plays the reading guide animation. showAtLocation posts GuideStartTask,
 * which moves the hand image onto the centre of the normal image. When the move ends,
 * GuideAnimatorListener reveals the click area and calls startWaveAnimation. That call launches
 * three identical pulsing rings, the second and third delayed through GuideHandler messages. A
 * touch on the middle image stops the rings and closes the popup through GuideTouchListener.
 */
package com.telranex.android.view.reader;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.android.xiusebook.R;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class ReadGuidePopup extends  PopupWindow {

    private ImageView normalImage;
    private ImageView wave1Image;
    /**
     * Package-visible so GuideHandler can start the animations of these two views.
     */
    ImageView wave2Image;
    ImageView wave3Image;
    private ImageView handImage;
    /**
     * Made visible by GuideAnimatorListener when the hand animation ends.
     */
    RelativeLayout clickArea;
    private ImageView middleImage;

    private AnimationSet wave1Animation;
    /**
     * One separate set per ring, so each ring can start at its own time.
     */
    AnimationSet wave2Animation;
    AnimationSet wave3Animation;

    /**
     * Message codes sent by startWaveAnimation and handled by GuideHandler.
     */
    static final int MSG_WAVE_2 = 0x02;
    static final int MSG_WAVE_3 = 0x03;

    /**
     * Delay before the second ring. The third ring waits 1200 ms, so the rings start 600 ms apart.
     */
    private static final int WAVE_DELAY_SHORT = 600;
    /**
     * Duration in milliseconds of the hand movement on each axis.
     */
    private static final int GUIDE_DURATION = 1000;


    /**
     * Created in the constructor with no Looper argument, so it delivers messages on the
     * constructing thread's looper.
     */
    private Handler guideHandler;

    public ReadGuidePopup(Context context,final boolean isFromBookActivity) {
        super(context);

        guideHandler = new GuideHandler(this);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_read_guide_animation,null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(view);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            update();
        }
        normalImage = (ImageView) view.findViewById(R.id.normal);
        wave1Image = (ImageView) view.findViewById(R.id.wave1);
        wave2Image = (ImageView) view.findViewById(R.id.wave2);
        wave3Image = (ImageView) view.findViewById(R.id.wave3);
        handImage = (ImageView) view.findViewById(R.id.read_guide_hand);
        clickArea = (RelativeLayout) view.findViewById(R.id.clickbtn_rl);
        middleImage = (ImageView) view.findViewById(R.id.read_guide_middle);


        wave1Animation = createWaveAnimationSet();
        wave2Animation = createWaveAnimationSet();
        wave3Animation = createWaveAnimationSet();

        middleImage.setOnTouchListener(new GuideTouchListener(this,isFromBookActivity));
    }


    private AnimationSet createWaveAnimationSet(){
        // true makes the scale and alpha children share the set's interpolator.
        AnimationSet set = new AnimationSet(true);

        // Scales from 1x to 2x around the view's centre (pivot 0.5 of its own size) while alpha
        // falls from 1 to 0.1. Both run 1800 ms and repeat forever, so a ring grows and fades in a
        // loop until clearAnimation is called.
        ScaleAnimation scale = new ScaleAnimation(1f, 2f, 1f, 2f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        scale.setDuration(1800);
        scale.setRepeatCount(Animation.INFINITE);

        AlphaAnimation alpha = new AlphaAnimation(1, 0.1f);
        alpha.setDuration(1800);
        alpha.setRepeatCount(Animation.INFINITE);

        set.addAnimation(scale);
        set.addAnimation(alpha);

        return set;
    }

    /**
     * Ring 1 starts now and rings 2 and 3 start after 600 and 1200 ms. With an 1800 ms cycle, the
     * three rings stay a third of a cycle apart.
     */
    final void startWaveAnimation() {
        wave1Image.startAnimation(wave1Animation);
        guideHandler.sendEmptyMessageDelayed(MSG_WAVE_2, WAVE_DELAY_SHORT);
        guideHandler.sendEmptyMessageDelayed(MSG_WAVE_3, 1200L);
    }

    /**
     * Works in screen coordinates. Example: hand at (500, 900) and a 100x100 normal image at (200,
     * 300) give a centre of (250, 350) and offsets of 257 and 555 after adding 7 and 5.
     * Translating by the negatives moves the hand that far up and left.
     */
    final void animateHand() {
        int[] normalLocation = new int[2];
        int[] handLocation = new int[2];
        this.normalImage.getLocationOnScreen(normalLocation);
        this.handImage.getLocationOnScreen(handLocation);
        int normalX = normalLocation[0];
        int normalY = normalLocation[1];
        int centerX = normalX + this.normalImage.getWidth() / 2;
        int centerY = normalY + this.normalImage.getHeight() / 2;
        int offsetX = 7 + (handLocation[0] - centerX);
        int offsetY = 5 + (handLocation[1] - centerY);
        // moves the hand onto the centre of the button; the waves start when it arrives
        AnimatorSet animatorSet = new AnimatorSet();
        // Each ObjectAnimator has a single target value, so it animates from the hand's current
        // translation. Both axes run together over GUIDE_DURATION.
        animatorSet.playTogether(ObjectAnimator.ofFloat(this.handImage, "translationY", new float[]{-offsetY}).setDuration(GUIDE_DURATION), ObjectAnimator.ofFloat(this.handImage, "translationX", new float[]{-offsetX}).setDuration(GUIDE_DURATION));
        animatorSet.addListener(new GuideAnimatorListener(this));
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.start();
    }

    /**
     * Called by GuideTouchListener before dismissing, so the infinite ring animations stop.
     */
    final void stopWaveAnimations() {
        wave1Image.clearAnimation();
        wave2Image.clearAnimation();
        wave3Image.clearAnimation();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Posting through a popup view delays GuideStartTask until the popup is on screen, so
        // animateHand can measure real positions.
        wave2Image.postDelayed(new GuideStartTask(this), 100L);
    }

    /**
     * Package-visible entry that GuideTouchListener uses to close the popup.
     */
    final void dismissGuide() {
        super.dismiss();
    }
}
