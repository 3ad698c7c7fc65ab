package ble.command;

import com.crrepa.ble.conn.bean.CRPTrainingGoalsInfo;
import com.crrepa.ble.conn.type.CRPTrainingState;

/**
 * Workout commands to the ring.
 */
public class RingWorkoutManager {
    private static final RingWorkoutManager instance = new RingWorkoutManager();

    public static RingWorkoutManager getInstance() {
        return instance;
    }

    public void sendTrainingState(CRPTrainingState state, CRPTrainingGoalsInfo goalsInfo) {
        PermissionHelper.execute(() -> DataSyncHelper.connection.sendTrainingState(state, goalsInfo));
    }

    // Starts a workout of the given type with its goal on the ring.
    public void startTraining(byte trainingType, CRPTrainingGoalsInfo goalsInfo) {
        PermissionHelper.execute(() -> DataSyncHelper.connection.startTraining(trainingType, goalsInfo));
    }

    public void sendCommand(int command) {
        PermissionHelper.execute(() -> DataSyncHelper.connection.sendCommand(command));
    }
}
