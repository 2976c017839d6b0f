/*
 * Stand-in for the Tencent ad SDK (com.qq.e), which is not available here. Only the members
 * this project calls; it serves no real ads.
 */
package com.qq.e.ads;

import android.app.Activity;

/**
 * The activity a reward video plays in.
 */
public class PortraitADActivity extends Activity {
}
