package com.daltedex;

/**
 * Second layer of the code's hidden strings. It hands its argument back unchanged: nothing is
 * decoded here.
 */
public class TextDecoder {

    public static String decode(String text) {
        return text;
    }
}
