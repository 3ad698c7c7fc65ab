/*
 * Fills in the goal and profile forms, saves each one, and checks what the simulated ring
 * received, including the values that go out for an empty or zero field.
 */
package com.dravelio.ring.user;

import static com.dravelio.ring.RingTestSupport.idle;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.crrepa.ble.conn.CRPBleDevice;
import com.dravelio.ring.MainActivity;
import com.dravelio.ring.RingTestSupport;
import com.dravelio.ring.miunda.R;
import com.dravelio.ring.user.goalsetting.GoalSettingActivity;
import com.dravelio.ring.user.profile.ProfileActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoalsProfileTest {

    @After
    public void tearDown() {
        RingTestSupport.reset();
    }

    /**
     * Sets the field's text directly, without key events.
     */
    private static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    @Test
    public void savedGoalsAndProfileReachTheRing() throws Exception {
        CRPBleDevice ring = UserScreens.ring();
        MainActivity main = UserScreens.startApp(ring);

        Activity goals = UserScreens.open(main, new Intent(main, GoalSettingActivity.class));
        type(goals, R.id.et_daily_steps, "12000");
        // An empty calories field still saves; the ring gets 300 instead.
        type(goals, R.id.et_daily_calories, "");
        type(goals, R.id.et_daily_training_time, "45");
        goals.findViewById(R.id.btn_save).performClick();
        idle();
        // Steps of 12000 and training time of 45 reach the ring as typed.
        assertEquals(12000, ring.getDailyGoals().getSteps());
        assertEquals(300, ring.getDailyGoals().getCalories());
        assertEquals(45, ring.getDailyGoals().getTrainingTime());

        // Opened with true; on save, the form's sex, height and weight go to the ring.
        Activity profile = UserScreens.open(main, ProfileActivity.getCallingIntent(main, true));
        profile.findViewById(R.id.rb_female).performClick();
        type(profile, R.id.et_height, "168");
        // A weight of 0 is not sent as typed: the ring ends up with 60, while a height of 168
        // passes through.
        type(profile, R.id.et_weight, "0");
        profile.findViewById(R.id.btn_save).performClick();
        idle();
        assertEquals(168, ring.getUserInfo().getHeight());
        // Choosing female gives sex 0 on the ring.
        assertEquals(0, ring.getUserInfo().getSex());
        assertEquals(60, ring.getUserInfo().getWeight());
    }
}
