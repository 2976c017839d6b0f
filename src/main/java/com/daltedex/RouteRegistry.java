/*
 * Keeps one shared list of deep link routes, in registration order. It also holds a single
 * listener that callers fetch to report a route taken, along with its query values.
 */
package com.daltedex;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The host's deep link routes, and who is told of each route taken.
 */
public class RouteRegistry {
    public static final RouteRegistry instance = new RouteRegistry();

    /**
     * Copy-on-write, so callers can iterate the list from getRoutes while others register. Entries
     * with a duplicate path are added, not replaced.
     */
    private final List<RouteEntry> routes = new CopyOnWriteArrayList<>();
    /**
     * Only one listener is held. Setting another replaces it, and it is null until set.
     */
    private RouteListener listener;

    public interface RouteListener {
        void onRoute(String route, Map<String, String> queries);
    }

    public void register(RouteEntry entry) {
        routes.add(entry);
    }

    public List<RouteEntry> getRoutes() {
        return routes;
    }

    public RouteListener getListener() {
        return listener;
    }

    public void setListener(RouteListener listener) {
        this.listener = listener;
    }
}
