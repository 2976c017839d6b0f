package com.daltedex;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

public interface PageNavigator {

    /**
     * Start platform page
     * @param context  current page context
     * @param page page class
     */
    void startPage(@NonNull Context context, @NonNull Class<? extends CompatService> page);
    
    /**
     * Start platform page
     * @param context  current page context
     * @param page page class
     * @param intent the intent to start it with, aimed at page
     */
    void startPage(@NonNull Context context, @NonNull Class<? extends CompatService> page, @NonNull Intent intent);
    
    /**
     * Finish platform page
     * @param context  current page context
     * @param page page class
     */
    void finishPage(@NonNull Context context, @NonNull Class<? extends CompatService> page);
}
