package com.daltedex;

import com.gbmx.aw.bean.Product;

/**
 * The product the app wall shows.
 */
public class ProductManager {
    private static final ProductManager INSTANCE = new ProductManager();

    public static ProductManager getInstance() {
        return INSTANCE;
    }

    public Product getProduct() {
        throw new UnsupportedOperationException("not built yet");
    }
}
