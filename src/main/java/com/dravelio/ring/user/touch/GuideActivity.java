/*
 * Screen that plays three guide animations in a loop, each with its own caption. One animator
 * listener moves startIndex through 0, 1, 2 and back to 0 each time a clip ends, loading the next
 * clip and swapping the caption through textAnim. Back press sets startIndex to 3 so the next end
 * event cancels instead of advancing, and onPause pauses the clip.
 */
package com.dravelio.ring.user.touch;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.dravelio.frame.base.BaseVbActivity;
import com.dravelio.ring.databinding.ActivityTouchGuideBinding;
import com.dravelio.ring.miunda.R;

import appbar.AppBarHelper;

public class GuideActivity extends BaseVbActivity<ActivityTouchGuideBinding> {
    /**
     * Index of the clip now playing: 0 to 2 cycle, 3 means stop.
     */
    int startIndex = 0;

    @Override
    protected void loadData() {

    }

    @Override
    protected void initBinding() {
        setTitle();
        initView();
    }

    @Override
    public void onBackPressed() {
        // Set before finishing so an end event arriving while the screen closes cancels the clip
        // instead of loading the next one.
        startIndex = 3;
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        binding.animGuide.pauseAnimation();
    }

    @Override
    protected void setActionBar() {
        new AppBarHelper(binding.bar.appbar);
        setSupportActionBar(binding.bar.toolbar);
        binding.bar.ivTitleBack.setOnClickListener(v -> onBackPressed());
    }

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, GuideActivity.class);
    }

    private void initView() {
        initAnim();
    }

    private void initAnim() {
        // The first clip and caption are set directly, without textAnim, so the initial text
        // appears without sliding.
        binding.animGuide.setAnimation(R.raw.touch_guide_1);
        binding.tvAnimGuideDescription.setText(R.string.touch_control_operation_guide_touch_area);
        binding.animGuide.playAnimation();
        binding.animGuide.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animation) {

            }

            @Override
            public void onAnimationEnd(@NonNull Animator animation) {
                if (startIndex == 0) {
                    startIndex += 1;
                    binding.animGuide.setAnimation(R.raw.touch_guide_2);
                    textAnim(R.string.touch_control_operation_guide_indicator_area);
                    binding.animGuide.playAnimation();
                } else if (startIndex == 1) {
                    startIndex += 1;
                    binding.animGuide.setAnimation(R.raw.touch_guide_3);
                    textAnim(R.string.touch_control_operation_guide_measurement_area);
                    binding.animGuide.playAnimation();
                } else if (startIndex == 2) {
                    // Wraps back to the first clip, so the guide loops until the screen is closed.
                    startIndex = 0;
                    binding.animGuide.setAnimation(R.raw.touch_guide_1);
                    textAnim(R.string.touch_control_operation_guide_touch_area);
                    binding.animGuide.playAnimation();
                } else {
                    binding.animGuide.cancelAnimation();
                }
            }

            @Override
            public void onAnimationCancel(@NonNull Animator animation) {

            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animation) {

            }
        });
    }

    private void setTitle() {
        binding.bar.tvTitle.setText(R.string.touch_control_operation_guide);
        binding.bar.ivTitleBack.setImageResource(R.drawable.ic_close);
    }

    /**
     * Animates the caption out, sets the new text resource, then animates it back in; each half
     * lasts 300 ms, so one swap takes 600 ms.
     */
    private void textAnim(int text) {
        // Height is read once here and used as both halves' range, while the update callbacks
        // divide by the current height.
        float viewHeight = binding.tvAnimGuideDescription.getHeight();
        ValueAnimator hideTextAnim = ValueAnimator.ofFloat(viewHeight, 0);
        hideTextAnim.setDuration(300);
        hideTextAnim.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            // Value runs from the height down to 0, so the text moves down by up to its height and
            // fades from 1 to 0; with height 60, value 30 gives translation 30 and alpha 0.5.
            binding.tvAnimGuideDescription.setTranslationY(binding.tvAnimGuideDescription.getHeight() - value);
            binding.tvAnimGuideDescription.setAlpha(value / binding.tvAnimGuideDescription.getHeight());
        });
        hideTextAnim.start();
        hideTextAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The text is replaced only after the hide half ends, while it is invisible.
                binding.tvAnimGuideDescription.setText(text);

                ValueAnimator showTextAnim = ValueAnimator.ofFloat(0, viewHeight);
                showTextAnim.setDuration(300);
                showTextAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        // Value runs from 0 up to the height, so the text enters from one height
                        // above its place and fades in from 0 to 1.
                        binding.tvAnimGuideDescription.setTranslationY(-binding.tvAnimGuideDescription.getHeight() + value);
                        binding.tvAnimGuideDescription.setAlpha(value / binding.tvAnimGuideDescription.getHeight());
                    }
                });
                showTextAnim.start();
            }
        });
    }
}
