package com.daltedex;

import com.gbmx.aw.bean.Product;

/**
 * The product the app wall shows; null until the app wall is started.
 */
public class ProductManager {
    private static final ProductManager INSTANCE = new ProductManager();

    private volatile Product product;

    public static ProductManager getInstance() {
        return INSTANCE;
    }

    public Product getProduct() {
        return product;
    }

    void setProduct(Product product) {
        this.product = product;
    }
}
