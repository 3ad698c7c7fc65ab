package callback;

import com.crrepa.ble.conn.bean.CRPFirmwareVersionInfo;
import com.crrepa.ble.conn.callback.CRPFirmwareCheckCallback;
import com.dravelio.ring.RingApplication;

/**
 * Posts the answer of a firmware check to firmwareVersionInfo: the release offered, or null when
 * the ring is up to date.
 */
public class CheckCallback implements CRPFirmwareCheckCallback {

    @Override
    public void onLatestVersion() {
        RingApplication.sharedViewModel.firmwareVersionInfo.setValue(null);
    }

    @Override
    public void onNewFirmware(CRPFirmwareVersionInfo info) {
        RingApplication.sharedViewModel.firmwareVersionInfo.setValue(info);
    }
}
