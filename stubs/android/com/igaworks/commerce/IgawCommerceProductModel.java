package com.igaworks.commerce;

/**
 * Stand-in for IGAWorks' purchased product (not served); it prints its values for the log.
 */
public class IgawCommerceProductModel {
    private final String text;

    private IgawCommerceProductModel(String text) {
        this.text = text;
    }

    public static IgawCommerceProductModel create(String productId, String productName, Double price, Double discount, Integer quantity,
                                                  IgawCommerce.Currency currency, IgawCommerceProductCategoryModel category, Object extraAttrs) {
        // extraAttrs is ignored in this stub, while IGAWorks' model keeps those attributes.
        return new IgawCommerceProductModel(productId + "/" + productName + "/" + price + "/" + discount + "/" + quantity + "/" + currency + "/" + category);
    }

    @Override
    public String toString() {
        return text;
    }
}
