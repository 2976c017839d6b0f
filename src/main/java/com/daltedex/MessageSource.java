/*
 * A message source: a name, a description, and whether its logging is on.
 */
package com.daltedex;

public interface MessageSource {
    String getName();

    String getDescription();

    boolean isLogEnabled();
}
