package com.daltedex.ezalter;

import java.util.ArrayList;

/**
 * The experiment client: which variant of each diversion key this device gets.
 */
public class EzalterClient {
    private static final EzalterClient INSTANCE = new EzalterClient();

    public static EzalterClient getInstance() {
        return INSTANCE;
    }

    public void triggerDiversion(ArrayList<String> keys) {
        throw new UnsupportedOperationException("not built yet");
    }
}
