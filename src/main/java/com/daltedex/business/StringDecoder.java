package com.daltedex.business;

/**
 * Stands where the code hides its own strings. It hands its argument back unchanged: nothing is
 * decoded here.
 */
public class StringDecoder {

    public static String decode(String text) {
        return text;
    }
}
