package com.lifecycle.joybar.lifecyclelistener.util;

/**
 * Replacement for the outside lifecycle-listener library, which no registry serves: only the null
 * checks that the ad instances call.
 */
public final class CheckUtils {
    private CheckUtils() {
    }

    public static <T> T checkNotNull(T value) {
        return checkNotNull(value, "argument must not be null");
    }

    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
