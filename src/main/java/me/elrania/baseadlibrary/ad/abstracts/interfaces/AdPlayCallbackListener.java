/*
 * Receives the play events of one ad instance; start, success, end, close and click each get its
 * configuration, while a failure gets an ErrorMsg with a code such as 2002 or 2003.
 */
package me.elrania.baseadlibrary.ad.abstracts.interfaces;

import me.elrania.baseadlibrary.config.data.AdInstanceConfiguration;
import me.elrania.baseadlibrary.exception.data.ErrorMsg;

public interface AdPlayCallbackListener {
    void onAdPlayStart(AdInstanceConfiguration adInstanceConfiguration);
    void onAdPlaySucceeded(AdInstanceConfiguration adInstanceConfiguration);
    void onAdEnded(AdInstanceConfiguration adInstanceConfiguration);
    void onAdClosed(AdInstanceConfiguration adInstanceConfiguration);
    void onAdClick(AdInstanceConfiguration adInstanceConfiguration);
    void onAdPlayError(ErrorMsg errorMsg);
}
