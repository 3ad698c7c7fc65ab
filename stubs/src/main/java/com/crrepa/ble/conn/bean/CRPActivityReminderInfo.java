// Stand-in for the ring SDK's sedentary-reminder settings; the app only passes it through.
package com.crrepa.ble.conn.bean;

public class CRPActivityReminderInfo {
}
