package com.selnerel.platform.collar5.utils;

/**
 * Holds the one NetstrapService and OtaService of the app, set up by the home screen and used by
 * the update screens.
 */
public class BeanFactory {
    private static NetstrapService netstrapService;
    private static OtaService otaService;

    public static NetstrapService getNetstrapService() {
        return netstrapService;
    }

    public static void setNetstrapService(NetstrapService service) {
        netstrapService = service;
    }

    public static OtaService getOtaService() {
        return otaService;
    }

    public static void setOtaService(OtaService service) {
        otaService = service;
    }
}
