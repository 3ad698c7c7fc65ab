/*
 * Holds the phone, SMS and app alert switches as boxed Booleans, so an unset switch stays distinct
 * from false. Callers must check for null before unboxing, which would otherwise throw
 * NullPointerException.
 */
package com.dravelio.ring.common.db.entity;

/**
 * The stored message alert switches; null means never set.
 */
public class MessagePushEntity {
    private Boolean phoneEnable;
    private Boolean smsEnable;
    private Boolean appEnable;

    public Boolean getPhoneEnable() {
        return phoneEnable;
    }

    public void setPhoneEnable(Boolean phoneEnable) {
        this.phoneEnable = phoneEnable;
    }

    public Boolean getSmsEnable() {
        return smsEnable;
    }

    public void setSmsEnable(Boolean smsEnable) {
        this.smsEnable = smsEnable;
    }

    public Boolean getAppEnable() {
        return appEnable;
    }

    public void setAppEnable(Boolean appEnable) {
        this.appEnable = appEnable;
    }
}
