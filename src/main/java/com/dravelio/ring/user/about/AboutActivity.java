/*
 * Shows the About screen: the app version, a beta-firmware check row, and rows for the license and
 * privacy pages, which are hidden after their click handlers are attached. A beta check is a
 * two-step exchange: checkBetaFirmware sets awaitingBetaFirmware and asks the BLE layer for beta
 * firmware info, and the reply comes back through the shared firmwareVersionInfo LiveData observed
 * in loadData. handleBetaFirmwareInfo acts only while the flag is set and opens the upgrade screen
 * with a beta model or with null.
 */
package com.dravelio.ring.user.about;

import android.text.TextUtils;
import android.view.View;

import com.crrepa.ble.conn.bean.CRPFirmwareVersionInfo;
import com.crrepa.ble.conn.type.CRPFirmwareCheckType;
import com.dravelio.ring.BaseGrayStatusBarDbActivity;
import com.dravelio.ring.RingApplication;
import com.dravelio.ring.databinding.ActivityAboutUsBinding;
import com.dravelio.ring.miunda.R;
import com.dravelio.ring.user.firmware.FirmwareModel;
import com.dravelio.ring.user.firmware.FirmwareUpgradeActivity;
import com.dravelio.ring.user.firmware.FirmwareInfoConverter;

import util.ClickThrottle;

import util.LocaleUtils;

import device.AddressProvider;

import appinfo.AppInfo;

import ble.command.BleCommandManager;

import appbar.AppBarHelper;

import stats.PageLogger;

public class AboutActivity extends BaseGrayStatusBarDbActivity<ActivityAboutUsBinding> {

    private final ClickThrottle clickThrottle = new ClickThrottle();
    /**
     * Set only while a beta check is outstanding. Values of firmwareVersionInfo that arrive for
     * other reasons, including the latest value LiveData replays when observation starts,
     * therefore do not open the upgrade screen.
     */
    private boolean awaitingBetaFirmware = false;

    private void handleBetaFirmwareInfo(CRPFirmwareVersionInfo info) {
        if (!awaitingBetaFirmware) {
            return;
        }
        // Cleared before handling, so each check opens the upgrade screen at most once from this
        // path.
        awaitingBetaFirmware = false;
        FirmwareModel betaModel = null;
        // Only info whose type is 1 is converted; null or any other type opens the upgrade screen
        // with a null model.
        if (info != null && info.getType() == 1) {
            betaModel = FirmwareInfoConverter.convert(info);
        }
        openFirmwareUpgrade(betaModel);
    }

    private void setTitle() {
        binding.barTitle.tvTitle.setText(R.string.about_title);
        binding.barTitle.tvExpandedTitle.setText(R.string.about_title);
        binding.barTitle.ivTitleBack.setImageResource(R.drawable.ic_back);
    }

    private void showAppVersion() {
        String versionName = AppInfo.getVersionName(this);
        if (!TextUtils.isEmpty(versionName)) {
            // A version name of 1.2.0 shows as v1.2.0; an empty name leaves the layout's own text
            // in place.
            String version = "v" + versionName;
            binding.tvAppVerison.setText(version);
        }
    }

    private void hideLegalRows() {
        //隐藏协议入口
        binding.rlSoftwareLicense.setVisibility(View.GONE);
        binding.rlPrivacyPolicy.setVisibility(View.GONE);
    }

    private void openWebPage(String title, String url) {
        startActivity(WebActivity.createIntent(this, title, url));
    }

    @Override
    protected void initBinding() {
        setActionBar();
        setTitle();
        binding.rlSoftwareLicense.setOnClickListener(view -> openSoftwareLicense());
        binding.rlPrivacyPolicy.setOnClickListener(view -> openPrivacyPolicy());
        binding.rlBetaFirmwareUpdate.setOnClickListener(view -> onBetaFirmwareClick());
        showAppVersion();
        // Runs after the listeners are attached, so both legal rows keep their handlers but cannot
        // be tapped while hidden.
        hideLegalRows();
        
        if(AddressProvider.isFirmwareEnabled()){
            binding.rlBetaFirmwareUpdate.setVisibility(View.VISIBLE);
        }else{
            binding.rlBetaFirmwareUpdate.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PageLogger.getInstance().recordPage("AboutActivity", "关于我们页");
    }

    public void onBetaFirmwareClick() {
        // ClickThrottle drops rapid repeated taps, so one burst of taps starts one check.
        if (clickThrottle.isFastClick()) {
            return;
        }
        checkBetaFirmware();
    }

    @Override
    protected void setActionBar() {
        AppBarHelper appBarHelper = new AppBarHelper(binding.barTitle.appbar);
        appBarHelper.setTitleViews(binding.barTitle.tvTitle, binding.barTitle.tvExpandedTitle);

        setSupportActionBar(binding.barTitle.toolbar);
        binding.barTitle.ivTitleBack.setOnClickListener(view -> onBackClick(view));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void loadData() {
        RingApplication.sharedViewModel.firmwareVersionInfo.observe(this, this::handleBetaFirmwareInfo);
    }

    public void openPrivacyPolicy() {
        String title = getString(R.string.about_privacy_policy);
        StringBuilder privacy = new StringBuilder();
        privacy.append("file:///android_asset/");
        // Chooses between the Chinese and English privacy page bundled in assets, based on
        // LocaleUtils.
        if (LocaleUtils.isChinese()) {
            privacy.append("law_privacy_zh.html");
        } else {
            privacy.append("law_privacy_en.html");
        }
        openWebPage(title, privacy.toString());
    }

    public void openSoftwareLicense() {
        openWebPage(getString(R.string.software_license), "file:///android_asset/soft_license.html");
    }

    public void checkBetaFirmware() {
        awaitingBetaFirmware = true;
        String address = AddressProvider.getAddress();
        boolean requested = BleCommandManager.getInstance()
                .checkFirmwareVersionAsync(address, CRPFirmwareCheckType.BETA);
        // If the request could not be sent, the flag is reset and the upgrade screen opens at once
        // with no beta model, instead of waiting for a reply that will not come.
        if (!requested) {
            awaitingBetaFirmware = false;
            openFirmwareUpgrade(null);
        }
    }

    public void openFirmwareUpgrade(FirmwareModel betaModel) {
        startActivity(FirmwareUpgradeActivity.getCallingIntent(this, betaModel, false));
    }

    private void onBackClick(View view) {
        onBackPressed();
    }
}
