/*
 * Event name constants for app-wall entrance clicks and more-app opens.
 */
package com.daltedex;

public class WallEvents {

    public static final String CLICK_ENTRANCE = "wall_click_entrance";

    public static final String OPEN_MORE_APP = "wall_open_more_app";


}
