/*
 * Holds an ad instance's provider type and placement id together as two final strings set once by
 * the constructor.
 */
package me.elrania.baseadlibrary.config.data;

public class AdInstanceConfigKeyData {
    public final String adProviderType;
    public final String adPlacementId;

    public AdInstanceConfigKeyData(String adProviderType, String adPlacementId) {
        this.adProviderType = adProviderType;
        this.adPlacementId = adPlacementId;
    }
}
