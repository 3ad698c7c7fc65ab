/*
 * Mutable row model for the touch-function list: icon, name and active are resource ids passed to
 * setImageResource and setText by SmartTouchAdapter, touchType picks the row layout, and isChecked
 * marks the selected row.
 */
package com.dravelio.ring.user.touch;

import com.crrepa.ble.conn.type.CRPReadBookMode;
import com.crrepa.ble.conn.type.CRPRemoteControlType;

public class SmartTouchModel {
    private int icon;
    private int name;
    private int active;
    private CRPRemoteControlType touchType;
    private boolean isChecked;
    /**
     * Only read for READER rows; written by the adapter when one of the two reading options is
     * clicked.
     */
    private CRPReadBookMode readBookMode;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getName() {
        return name;
    }

    public void setName(int name) {
        this.name = name;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public CRPRemoteControlType getTouchType() {
        return touchType;
    }

    public void setTouchType(CRPRemoteControlType touchType) {
        this.touchType = touchType;
    }

    public CRPReadBookMode getReadBookMode() {
        return readBookMode;
    }

    public void setReadBookMode(CRPReadBookMode readBookMode) {
        this.readBookMode = readBookMode;
    }
}
