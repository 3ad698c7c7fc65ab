/*
 * Caches the GPS workout screen's views in final fields so activity code can read them without
 * repeated lookups. inflate builds the tree from R.layout.activity_gps_workout, optionally adds it
 * to parent, casts the root to RelativeLayout and hands it to the private constructor, which
 * resolves all thirty-seven children by id. Most fields are framework widgets; gpsSignalView and
 * progressViewUnlock are custom views from the workout gps package. There is no bind method, so
 * only trees created by inflate can be wrapped.
 */
package com.dravelio.ring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dravelio.ring.health.workout.gps.GpsSignalView;
import com.dravelio.ring.health.workout.gps.UnlockProgressView;
import com.dravelio.ring.miunda.R;

public final class ActivityGpsWorkoutBinding implements ViewBinding {
    /**
     * Declared as RelativeLayout so getRoot can return it without a cast; the cast in inflate is
     * what guarantees this type.
     */
    @NonNull
    private final RelativeLayout rootView;
    public final FrameLayout flMap;
    public final RelativeLayout rlTitleBar;
    public final ImageView ivTitleBack;
    public final TextView tvTitle;
    public final LinearLayout llSignal;
    public final GpsSignalView gpsSignalView;
    public final LinearLayout llConnect;
    public final ImageView ivConnect;
    public final TextView tvConnect;
    public final ImageView ivLocation;
    public final LinearLayout llTrainingSetting;
    public final Button btnGoalSetting;
    public final Button btnTrainingStart;
    public final LinearLayout llTrainingDetail;
    public final TextView tvTrainingCurrentValue;
    public final TextView tvTrainingGoalValue;
    public final ProgressBar progressbarTrainingGoal;
    /**
     * Bound as a plain View, so only View methods such as setVisibility can be used on it without
     * casting.
     */
    public final View lineTrainingDefault;
    public final TextView tvTrainingDetail1;
    public final TextView tvTrainingDetail2;
    public final TextView tvTrainingDetail3;
    public final TextView tvTrainingDetailName1;
    public final TextView tvTrainingDetailName2;
    public final TextView tvTrainingDetailName3;
    public final TextView tvTrainingHr;
    /**
     * The disconnect icons are three independent fields with the suffixes 1, 3 and 4, so code
     * cannot treat them as an indexed sequence.
     */
    public final ImageView ivDisconnect1;
    public final ImageView ivDisconnect3;
    public final ImageView ivDisconnect4;
    public final LinearLayout llTrainingState;
    public final Button btnTrainingPause;
    public final Button btnScreenLock;
    public final Button btnTrainingEnd;
    public final RelativeLayout rlScreenUnlock;
    public final UnlockProgressView progressViewUnlock;
    public final RelativeLayout rlCountDownTimer;
    public final TextView tvCountDown;
    public final TextView tvStartNow;

    /**
     * Each findViewById searches the whole tree below root, so ids must be unique within the
     * layout. A lookup for an id that the layout lacks returns null, and that field then stays
     * null.
     */
    private ActivityGpsWorkoutBinding(@NonNull RelativeLayout root) {
        rootView = root;
        flMap = root.findViewById(R.id.fl_map);
        rlTitleBar = root.findViewById(R.id.rl_title_bar);
        ivTitleBack = root.findViewById(R.id.iv_title_back);
        tvTitle = root.findViewById(R.id.tv_title);
        llSignal = root.findViewById(R.id.ll_signal);
        gpsSignalView = root.findViewById(R.id.gps_signal_view);
        llConnect = root.findViewById(R.id.ll_connect);
        ivConnect = root.findViewById(R.id.iv_connect);
        tvConnect = root.findViewById(R.id.tv_connect);
        ivLocation = root.findViewById(R.id.iv_location);
        llTrainingSetting = root.findViewById(R.id.ll_training_setting);
        btnGoalSetting = root.findViewById(R.id.btn_goal_setting);
        btnTrainingStart = root.findViewById(R.id.btn_training_start);
        llTrainingDetail = root.findViewById(R.id.ll_training_detail);
        tvTrainingCurrentValue = root.findViewById(R.id.tv_training_current_value);
        tvTrainingGoalValue = root.findViewById(R.id.tv_training_goal_value);
        progressbarTrainingGoal = root.findViewById(R.id.progressbar_training_goal);
        lineTrainingDefault = root.findViewById(R.id.line_training_default);
        tvTrainingDetail1 = root.findViewById(R.id.tv_training_detail_1);
        tvTrainingDetail2 = root.findViewById(R.id.tv_training_detail_2);
        tvTrainingDetail3 = root.findViewById(R.id.tv_training_detail_3);
        tvTrainingDetailName1 = root.findViewById(R.id.tv_training_detail_name_1);
        tvTrainingDetailName2 = root.findViewById(R.id.tv_training_detail_name_2);
        tvTrainingDetailName3 = root.findViewById(R.id.tv_training_detail_name_3);
        tvTrainingHr = root.findViewById(R.id.tv_training_hr);
        ivDisconnect1 = root.findViewById(R.id.iv_disconnect_1);
        ivDisconnect3 = root.findViewById(R.id.iv_disconnect_3);
        ivDisconnect4 = root.findViewById(R.id.iv_disconnect_4);
        llTrainingState = root.findViewById(R.id.ll_training_state);
        btnTrainingPause = root.findViewById(R.id.btn_training_pause);
        btnScreenLock = root.findViewById(R.id.btn_screen_lock);
        btnTrainingEnd = root.findViewById(R.id.btn_training_end);
        rlScreenUnlock = root.findViewById(R.id.rl_screen_unlock);
        progressViewUnlock = root.findViewById(R.id.progress_view_unlock);
        rlCountDownTimer = root.findViewById(R.id.rl_count_down_timer);
        tvCountDown = root.findViewById(R.id.tv_count_down);
        tvStartNow = root.findViewById(R.id.tv_start_now);
    }

    /**
     * This covariant override narrows ViewBinding's View return type to RelativeLayout.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityGpsWorkoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so the inflater uses parent only for layout params.
        // Attaching happens through addView below, which needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.activity_gps_workout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Throws ClassCastException if the layout's root element is no longer a RelativeLayout, so
        // the root type and this class must change together.
        return new ActivityGpsWorkoutBinding((RelativeLayout) root);
    }
}
