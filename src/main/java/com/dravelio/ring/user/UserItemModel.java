/*
 * Mutable row model for the settings list. It holds a name string resource, an icon resource, a
 * badge flag and a SettingType, which the fragment's click handling and badge updaters match on.
 */
package com.dravelio.ring.user;

public class UserItemModel {
    private int nameRes;
    private int iconRes;
    /**
     * Starts false, so a row shows no badge until a badge updater sets it.
     */
    private boolean badgeVisible = false;
    private SettingType type;

    public enum SettingType {
        GOAL,
        PROFILE,
        OTHERS,
        FIRMWARE,
        WECHART_SPORT,
        GOOGLE_HEALTH,
        CUSTOMER_SERVICE,
        FEEDBACK,
        ABOUT,
        INDICATOR_LIGHT
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getNameRes() {
        return nameRes;
    }

    public SettingType getType() {
        return type;
    }

    public boolean isBadgeVisible() {
        return badgeVisible;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setNameRes(int nameRes) {
        this.nameRes = nameRes;
    }

    public void setBadgeVisible(boolean badgeVisible) {
        this.badgeVisible = badgeVisible;
    }

    public void setType(SettingType type) {
        this.type = type;
    }
}
