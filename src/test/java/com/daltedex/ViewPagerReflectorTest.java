/*
 * Checks that the ViewPagerReflector singleton, once initFields has run, reports itself
 * initialized and holds reflected fields named mItems, object and position.
 */
package com.daltedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewPagerReflectorTest {

    @Test
    public void findsTheViewPagerItemFields() {
        ViewPagerReflector reflector = ViewPagerReflector.getInstance();
        // initFields is called explicitly before the getters, which are read only after it.
        reflector.initFields();

        assertTrue(reflector.isInitialized());
        assertEquals("mItems", reflector.getItemsField().getName());
        assertEquals("object", reflector.getObjectField().getName());
        assertEquals("position", reflector.getPositionField().getName());
    }
}
