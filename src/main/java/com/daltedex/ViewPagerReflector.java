/*
 * Caches reflective access to ViewPager's private mItems list and to the object and position
 * fields of its ItemInfo entries, so callers can read which page object sits at which position.
 * initFields must run before the getters return non-null values. It sets initialized only when all
 * three lookups succeed; otherwise the flag stays false and a later call retries. A single
 * instance is created by the holder class on the first getInstance call.
 */
package com.daltedex;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class ViewPagerReflector {
    private Field objectField;
    private Field positionField;
    private Field itemsField;

    private boolean initialized;

    public static ViewPagerReflector getInstance() {
        return Holder.instance;
    }

    public Field getObjectField() {
        return objectField;
    }

    public Field getPositionField() {
        return positionField;
    }

    public Field getItemsField() {
        return itemsField;
    }

    public void initFields() {
        if (initialized) {
            return;
        }
        try {
            // If a later lookup fails, fields found earlier stay set while isInitialized stays
            // false, so callers should test isInitialized rather than test getters for null.
            Field f = ViewPager.class.getDeclaredField("mItems");
            f.setAccessible(true);
            itemsField = f;

            Class<?> cls = Class.forName("androidx.viewpager.widget.ViewPager$ItemInfo");
            f = cls.getDeclaredField("object");
            f.setAccessible(true);
            objectField = f;

            f = cls.getDeclaredField("position");
            f.setAccessible(true);
            positionField = f;

            initialized = true;
        } catch (Exception e) {
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    private ViewPagerReflector() {

    }

    private static final class Holder {
        private static ViewPagerReflector instance = new ViewPagerReflector();
    }
}
