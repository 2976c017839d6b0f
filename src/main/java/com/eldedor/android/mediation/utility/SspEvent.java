/*
 * Describes one reporting event about an ad request and sends it. The constructor fixes its
 * identity fields, callers may then set adn, extras and responseTime, and sendSSP serializes it
 * and queues a POST to the manager's server address plus /ssp. Posts go through one shared
 * background thread, so events are sent one at a time in the order sendSSP was called.
 */
package com.eldedor.android.mediation.utility;

import android.text.TextUtils;
import android.util.Log;

import com.eldedor.android.mediation.sdk.MediationManager;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One event of a request to a platform (1 request, 2 response, 3 shown, 4 click, 5 filled),
 * posted as JSON to the server's {@link #PATH}.
 */
public class SspEvent {
    public static final String PATH = "/ssp";
    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor();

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

    JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("ad_space", adSpace);
            json.put("ssp_id", sspId);
            json.put("search_id", searchId);
            json.put("placement", placement);
            json.put("extra_tag", extraTag);
            json.put("line_item_id", lineItemId);
            json.put("adn", adn);
            json.put("response_time", responseTime);
            // extras is optional: when set, its map becomes a nested JSON object; when null, the
            // key is left out.
            if (extras != null) {
                json.put("extras", new JSONObject(extras));
            }
        } catch (Exception e) {
            // Wraps the checked JSONException in an unchecked one so toJson needs no throws
            // clause.
            throw new IllegalStateException(e);
        }
        return json;
    }

    /**
     * Posts the event in the background; without a server address it is only logged.
     */
    public void sendSSP() {
        final String server = MediationManager.getInstance().getServerAddress();
        // The body is built on the caller's thread before queuing, so fields changed after sendSSP
        // returns do not reach the request.
        final String body = toJson().toString();
        if (TextUtils.isEmpty(server)) {
            Log.w("Mediation", "no server for ssp event " + type);
            return;
        }
        SENDER.execute(() -> {
            try {
                int code = HttpHelper.postJson(server + PATH, body);
                // Any code outside 200 to 299 is logged; 404 gives 4 here, for example. Neither
                // refusals nor exceptions are retried.
                if (code / 100 != 2) {
                    Log.w("Mediation", "ssp event " + type + " refused: " + code);
                }
            } catch (Exception e) {
                Log.w("Mediation", "ssp event " + type + " not sent: " + e);
            }
        });
    }
}
