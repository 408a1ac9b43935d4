package me.elrania.baseadlibrary.exception.data;

import me.elrania.baseadlibrary.config.data.AdInstanceConfiguration;

/**
 * A load or play error of one ad instance; extraMessage tells more, such as the status at a
 * timeout.
 */
public class ErrorMsg<T> {
    public final int errorCode;
    public final String errorMsg;
    public final AdInstanceConfiguration adInstanceConfiguration;
    public final T extraMessage;

    public ErrorMsg(int errorCode, String errorMsg, AdInstanceConfiguration adInstanceConfiguration, T extraMessage) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.adInstanceConfiguration = adInstanceConfiguration;
        this.extraMessage = extraMessage;
    }

    @Override
    public String toString() {
        return errorCode + " " + errorMsg + " (" + adInstanceConfiguration + ", " + extraMessage + ")";
    }
}
