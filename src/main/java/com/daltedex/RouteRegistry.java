package com.daltedex;

import java.util.List;
import java.util.Map;

/**
 * The host's deep link routes, and who is told of each route taken.
 */
public class RouteRegistry {
    public static final RouteRegistry instance = new RouteRegistry();

    private List<RouteEntry> routes;
    private RouteListener listener;

    public interface RouteListener {
        void onRoute(String route, Map<String, String> queries);
    }

    public List<RouteEntry> getRoutes() {
        return routes;
    }

    public RouteListener getListener() {
        return listener;
    }
}
