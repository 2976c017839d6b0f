package com.daltedex.business.func.permissionguide;

import android.app.Activity;

/**
 * Opens the settings intent it was given, with the vendor's guide beside it.
 */
public class OuterPermissionActivity extends Activity {
}
