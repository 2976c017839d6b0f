package com.eldedor.android.mediation.utility;

import java.util.Map;

/**
 * One event of a request to a platform (1 request, 2 response), sent to the server.
 */
public class SspEvent {
    public final int type;
    public final int adSpace;
    public final int sspId;
    public final String searchId;
    public final String placement;
    public final String extraTag;
    public final String lineItemId;
    public int adn;
    public Map<String, Object> extras;
    public long responseTime;

    public SspEvent(int type, int adSpace, int sspId, String searchId, String placement, String extraTag,
                    String lineItemId) {
        this.type = type;
        this.adSpace = adSpace;
        this.sspId = sspId;
        this.searchId = searchId;
        this.placement = placement;
        this.extraTag = extraTag;
        this.lineItemId = lineItemId;
    }

    public void sendSSP() {
        throw new UnsupportedOperationException("not built yet");
    }
}
