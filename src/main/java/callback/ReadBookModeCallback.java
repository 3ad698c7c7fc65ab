/*
 * Updates the stored smart-touch settings with the reading page mode the ring reports: it parses
 * the saved JSON, sets the mode, saves it back and posts the model to smartTouchEvent.
 */
package callback;

import com.crrepa.ble.conn.callback.CRPReadBookModeCallback;
import com.crrepa.ble.conn.type.CRPReadBookMode;
import com.dravelio.ring.RingApplication;
import com.dravelio.ring.user.touch.SmartTouchModel;

import band.SmartTouchStore;
import json.JsonUtil;

/**
 * Puts the reader page mode the ring reports into the stored smart-touch mode.
 */
public class ReadBookModeCallback implements CRPReadBookModeCallback {

    @Override
    public void onReadBookMode(CRPReadBookMode mode) {
        SmartTouchModel model = JsonUtil.fromJson(SmartTouchStore.getSmartTouchJson(), SmartTouchModel.class);
        // When parsing gives no model, the report is dropped and nothing is saved or posted.
        if (model == null) {
            return;
        }
        model.setReadBookMode(mode);
        SmartTouchStore.saveSmartTouchJson(JsonUtil.toJson(model));
        RingApplication.sharedViewModel.smartTouchEvent.setValue(model);
    }
}
