package device;

import callback.SupportMessageCallback;

/**
 * Which optional features the bound ring offers.
 */
public class FeatureSwitch {

    /**
     * The indicator light shows message alerts, so it is offered once the ring reports a message
     * type it supports.
     */
    public static boolean isIndicatorLightEnabled() {
        return !SupportMessageCallback.getSupportedTypes().isEmpty();
    }
}
