/*
 * Stand-in for the app wall SDK's product bean (com.gbmx.aw.bean), which is not available here.
 */
package com.gbmx.aw.bean;

/**
 * The product the app wall shows.
 */
public class Product {
}
