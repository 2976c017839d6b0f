/*
 * The activity finishes in every case: whether or not an Intent was found in its extras, and
 * whether or not starting it worked.
 */
package com.daltedex.business.func.permissionguide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.daltedex.business.bbase;

/**
 * Opens the settings intent it was given in its extras, then finishes.
 */
public class OuterPermissionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent wrapped = findWrappedIntent(getIntent());
        if (wrapped != null) {
            try {
                // A failure to start, such as no activity matching the intent, is only logged, and
                // finish still runs below.
                startActivity(wrapped);
            } catch (Exception e) {
                bbase.logw("permission settings did not open: " + e);
            }
        }
        finish();
    }

    private static Intent findWrappedIntent(Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null) {
            return null;
        }
        // The first key whose value is an Intent wins; extras of other types are skipped.
        for (String key : extras.keySet()) {
            Parcelable value = extras.getParcelable(key);
            if (value instanceof Intent) {
                return (Intent) value;
            }
        }
        return null;
    }
}
