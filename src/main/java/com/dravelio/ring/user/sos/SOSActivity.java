/*
 * Screen with a single switch that turns the ring's SOS feature on or off, seeded from
 * SosSettings. Toggling either sends the new state to the ring, when the ring address is paired,
 * or starts pairing. A LiveData observer on the shared connection state resends the remembered
 * choice on reconnect and unchecks the switch on disconnect. Both callbacks share sosEnabled as
 * the user's last choice.
 */
package com.dravelio.ring.user.sos;

import android.bluetooth.BluetoothDevice;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import statusbar.StatusBarHelper;

import com.dravelio.frame.base.BaseVbActivity;
import com.dravelio.ring.RingApplication;
import com.dravelio.ring.databinding.ActivitySosBinding;
import com.dravelio.ring.miunda.R;

import device.PairHelper;

import ble.BleManager;

import device.AddressProvider;
import device.DeviceConnection;
import settings.SosSettings;

import logging.AppLogger;

import ble.command.BleCommandManager;

import appbar.AppBarHelper;

public class SOSActivity extends BaseVbActivity<ActivitySosBinding> {
    private PairHelper pairHelper;
    /**
     * Last state chosen by the user; written by the switch listener and read on reconnect.
     */
    boolean sosEnabled;

    @Override
    protected void loadData() {

    }

    @Override
    protected void initBinding() {
        pairHelper = new PairHelper();
        final BluetoothDevice bluetoothDevice = BleManager.getInstance().getBleDevice(AddressProvider.getAddress()).getBluetoothDevice();
        sosEnabled = SosSettings.isSosEnabled();
        binding.sbtnSos.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sosEnabled = isChecked;
                AppLogger.log("hj BandBluetoothPairProvider.hasPair() = " + DeviceConnection.isPaired(AddressProvider.getAddress()));
                if (DeviceConnection.isPaired(AddressProvider.getAddress())) {
                    //判断本地是否绑定
                    AppLogger.log("hj isChecked = " + isChecked);
                    // The write is followed by a state query so the ring reports its SOS state
                    // back after the change.
                    BleCommandManager.getInstance().enableSosAsync(isChecked);
                    BleCommandManager.getInstance().querySosStateAsync();
                } else {
                    // When not paired, only pairing starts; the switch keeps its new position and
                    // sosEnabled already holds it for the next reconnect push.
                    pairHelper.pair(bluetoothDevice.getAddress());
                }
            }
        });

        // On reconnect the remembered state is pushed again. On disconnect the switch is turned
        // off, and sosEnabled keeps the state from before.
        RingApplication.sharedViewModel.ringConnectedState.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isConnected) {
                if(isConnected){
                    BleCommandManager.getInstance().enableSosAsync(sosEnabled);
                }else{
                    // setChecked(false) runs the switch listener, which overwrites sosEnabled and,
                    // if paired, sends a disable command; the saved value is put back afterwards.
                    boolean remembered = sosEnabled;
                    binding.sbtnSos.setChecked(false);
                    sosEnabled = remembered;
                }
            }
        });

        // Runs after the listener is attached, so a change from the layout's initial state goes
        // through the listener and reaches the ring or starts pairing.
        binding.sbtnSos.setChecked(sosEnabled);
    }


    @Override
    protected void setActionBar() {
        new AppBarHelper(binding.bar.appbar);
        setSupportActionBar(binding.bar.toolbar);
        int statusBarColor = ContextCompat.getColor(this, R.color.main_bg_f7);
        binding.bar.appbar.setBackgroundColor(statusBarColor);
        binding.bar.toolbar.setBackgroundColor(statusBarColor);
        StatusBarHelper.setStatusBarColor(this, statusBarColor);
        binding.bar.ivTitleBack.setOnClickListener(view -> onBackPressed());
        binding.bar.tvTitle.setText(R.string.sos_title);
    }

}
