package ble;

import android.widget.ImageView;

import com.dravelio.ring.miunda.R;

/**
 * The ring the user bound: its name, address and picture.
 */
public class BoundDevice {
    private final String name;
    private final String address;

    public BoundDevice(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    /**
     * The ring's picture, a drawable resource.
     */
    public int getScreenshot() {
        return R.drawable.ic_ring_device;
    }

    public void loadScreenshot(ImageView imageView, int screenshot) {
        imageView.setImageResource(screenshot);
    }
}
