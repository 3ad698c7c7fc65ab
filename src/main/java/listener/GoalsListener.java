/*
 * Copies each daily-goals report's steps, calories and training time into GoalsSettings through
 * its own setter, posting no event.
 */
package listener;

import com.crrepa.ble.conn.bean.CRPDailyGoalsInfo;
import com.crrepa.ble.conn.listener.CRPGoalsListener;

import settings.GoalsSettings;

/**
 * Keeps the daily goals the ring reports.
 */
public class GoalsListener implements CRPGoalsListener {

    @Override
    public void onDailyGoals(CRPDailyGoalsInfo info) {
        GoalsSettings.setDailySteps(info.getSteps());
        GoalsSettings.setDailyCalories(info.getCalories());
        GoalsSettings.setDailyTrainingTime(info.getTrainingTime());
    }
}
