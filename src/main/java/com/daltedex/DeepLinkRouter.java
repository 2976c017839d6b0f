/*
 * Turns a deep-link URI into an activity launch. The path, minus its first character, is matched
 * against the routes in RouteRegistry. Query parameters are copied into the intent extras and
 * passed to any registered listener, and usage is recorded. When the path is empty, nothing
 * matches, or every matching start throws, the app's own launch activity is opened instead.
 */
package com.daltedex;

import static com.daltedex.business.StringDecoder.decode;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.daltedex.business.bbase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeepLinkRouter {

    public static final String TAG = "";

    public void route(Context context, Uri uri) {
        String route = uri.getPath();
        if (route == null || route.isEmpty()) {
            openLauncher(context);
            return;
        }
        // Drops the path's first character, normally its slash, so "/detail" is matched as
        // "detail".
        route = route.substring(1, route.length());
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Map<String, String> queries = new HashMap<>();
        // Values go both into the launch extras and into the listener map; a repeated key keeps
        // its first value.
        for (String key : uri.getQueryParameterNames()) {
            String value = uri.getQueryParameter(key);
            queries.put(key, value);
            intent.putExtra(key, value);
        }
        // The listener sees every non-empty route, whether or not it matches.
        if (RouteRegistry.instance.getListener() != null) {
            RouteRegistry.instance.getListener().onRoute(route, queries);
        }

        List<RouteEntry> routes = RouteRegistry.instance.getRoutes();
        if (routes != null) {
            for (RouteEntry entry : routes) {
                if (route.equals(entry.getPath())) {
                    intent.setClass(context, entry.getActivity());
                    if (bbase.isDebug()) {
                        bbase.log(TAG, decode("") + entry.getActivity());
                    }
                    // A failed start is recorded and the loop goes on, so a later entry with the
                    // same path can still launch before the fallback.
                    try {
                        context.startActivity(intent);
                        bbase.usage().record(decode(""), buildParam(decode(""), route));
                        return;
                    } catch (Exception e) {
                        bbase.usage().record(decode(""), buildParam(decode(""), decode("")));
                        e.printStackTrace();
                    }
                }
            }
        }
        openLauncher(context);
    }

    private void openLauncher(Context context) {
        Intent launchIntent = null;
        try {
            launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            bbase.usage().record(decode(""), buildParam(decode(""), decode("")));
            context.startActivity(launchIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("SameParameterValue")
    private Map<String, Object> buildParam(String key, Object value) {
        Map<String, Object> params = new HashMap<>();
        params.put(key, value);
        return params;
    }


}
