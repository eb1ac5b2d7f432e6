package me.garrera.ads.mediation;

public class MediationAdapters {
    /**
     * Adapter classes are loaded by name, so these strings must match the package and class of
     * each network adapter, e.g. "me.garrera.ads.networks.garrera.GarreraAdapter".
     */
    private static final String networks = "me.garrera.ads.networks";
    public static final String garrera = getFullName("garrera", "GarreraAdapter");
    public static final String yandex = getFullName("yandex", "YandexAdapter");
    public static final String mintegral = getFullName("mintegral", "MintegralAdapter");
    public static final String ironsource = getFullName("ironsource", "IronSourceAdapter");

    private static String getFullName(String network, String adapter) {
        return networks + "." + network + "." + adapter;
    }
}
