package com.daltedex;

import android.content.Context;

/**
 * A named store of counters that outlives the process: the same store as {@link LocalStore}.
 */
public class PrefsStore extends LocalStore {

    public PrefsStore(Context context, String name) {
        super(context, name);
    }
}
