package com.daltedex.business.func.ezalter;

import com.daltedex.ezalter.EzalterClient;

import java.util.Map;

/**
 * The hub's module for experiments.
 */
public class EzalterManager {

    /**
     * The variants this device got, as "key:variant" joined with ",", in key order.
     */
    public String getExperimentMark() {
        StringBuilder mark = new StringBuilder();
        for (Map.Entry<String, Integer> entry : EzalterClient.getInstance().getDiversions().entrySet()) {
            if (mark.length() > 0) {
                mark.append(',');
            }
            mark.append(entry.getKey()).append(':').append(entry.getValue());
        }
        return mark.toString();
    }
}
