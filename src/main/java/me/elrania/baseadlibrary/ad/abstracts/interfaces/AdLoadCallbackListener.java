/*
 * Receives the load events of one ad instance: start and success carry its configuration, while a
 * failure carries an ErrorMsg with its code.
 */
package me.elrania.baseadlibrary.ad.abstracts.interfaces;

import me.elrania.baseadlibrary.config.data.AdInstanceConfiguration;
import me.elrania.baseadlibrary.exception.data.ErrorMsg;

public interface AdLoadCallbackListener {
    void onAdLoadStart(AdInstanceConfiguration adInstanceConfiguration);
    void onAdLoadSucceeded(AdInstanceConfiguration adInstanceConfiguration);
    void onAdLoadError(ErrorMsg errorMsg);
}
