package com.welletec.android.library.iab.googleplay.util;

/**
 * Stand-in for the store billing client's listing of one product, as the store would show it.
 */
public class SkuDetails {
    final String sku;
    final String title;
    final String description;
    final String price;

    SkuDetails(String sku, String title, String description, String price) {
        this.sku = sku;
        this.title = title;
        this.description = description;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }
}
