package notification;

/**
 * One message type the ring can light up for, with its switch.
 */
public class NotificationItem {
    /** Message types as the ring lists and receives them. */
    public static final int TYPE_PHONE = 1;
    public static final int TYPE_SMS = 2;
    public static final int TYPE_APP = 3;

    private final int type;
    private final int iconRes;
    private final int nameRes;
    private boolean enabled;

    public NotificationItem(int type, int iconRes, int nameRes, boolean enabled) {
        this.type = type;
        this.iconRes = iconRes;
        this.nameRes = nameRes;
        this.enabled = enabled;
    }

    public int getType() {
        return type;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getNameRes() {
        return nameRes;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
