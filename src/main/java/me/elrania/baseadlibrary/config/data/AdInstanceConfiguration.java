package me.elrania.baseadlibrary.config.data;

/**
 * One ad instance as the settings file gives it. adInstanceService names the AdInstanceService
 * class that serves it.
 */
public class AdInstanceConfiguration {

    public enum AdType {
        AD_TYPE_VIDEO,
        AD_TYPE_INTERSTITIAL
    }

    public AdType adType;
    public String adProviderType;
    public String adPlacementId;
    public long loadTimeoutMilliseconds;
    public boolean isDelayInitUntilLoad;
    public String adInstanceService;

    @Override
    public String toString() {
        return adType + "/" + adProviderType + "/" + adPlacementId;
    }
}
