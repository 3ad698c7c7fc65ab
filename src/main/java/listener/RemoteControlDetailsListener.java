/*
 * On each smart-touch report, loads the stored model from its JSON and builds a fresh one when
 * none is stored or the type differs. It then sets the switch state, saves the model back as JSON,
 * and posts it to smartTouchEvent.
 */
package listener;

import com.crrepa.ble.conn.listener.CRPRemoteControlDetailsListener;
import com.crrepa.ble.conn.type.CRPRemoteControlType;
import com.dravelio.ring.RingApplication;
import com.dravelio.ring.miunda.R;
import com.dravelio.ring.user.touch.SmartTouchModel;

import band.SmartTouchStore;
import json.JsonUtil;

/**
 * Stores the smart-touch state the ring reports and posts it to smartTouchEvent. A stored mode of
 * the same type keeps its reader page mode; another type starts a new mode.
 */
public class RemoteControlDetailsListener implements CRPRemoteControlDetailsListener {

    @Override
    public void onRemoteControlDetails(boolean enabled, CRPRemoteControlType type) {
        SmartTouchModel model = JsonUtil.fromJson(SmartTouchStore.getSmartTouchJson(), SmartTouchModel.class);
        // A stored model of the reported type is reused as is, so only its checked state changes.
        // Missing or unparsable JSON makes fromJson return null and takes the fresh-model branch.
        if (model == null || model.getTouchType() != type) {
            model = new SmartTouchModel();
            model.setTouchType(type);
            // Each type gets a name and a gesture-hint string resource. READER and PPT share the
            // slide up-and-down hint, and PLAYER and the default branch share swipe plus double
            // click.
            switch (type) {
                case READER:
                    model.setName(R.string.touch_control_read);
                    model.setActive(R.string.touch_control_slide_up_and_down);
                    break;
                case PLAYER:
                    model.setName(R.string.touch_control_music);
                    model.setActive(R.string.touch_control_swipe_up_and_down_double_click);
                    break;
                case CAMERA:
                    model.setName(R.string.touch_control_photograph);
                    model.setActive(R.string.touch_control_double_click);
                    break;
                case PPT:
                    model.setName(R.string.touch_control_slideshow);
                    model.setActive(R.string.touch_control_slide_up_and_down);
                    break;
                // Every type not listed above is labelled short video.
                default:
                    model.setName(R.string.touch_control_short_video);
                    model.setActive(R.string.touch_control_swipe_up_and_down_double_click);
                    break;
            }
        }
        model.setChecked(enabled);
        SmartTouchStore.saveSmartTouchJson(JsonUtil.toJson(model));
        RingApplication.sharedViewModel.smartTouchEvent.setValue(model);
    }
}
