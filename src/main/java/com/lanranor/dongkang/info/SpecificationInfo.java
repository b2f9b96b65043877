package com.lanranor.dongkang.info;

/**
 * One specification combination of a goods: id is its value ids joined as "30_12_", with its price
 * and the count in stock.
 */
public class SpecificationInfo {

    private String id;
    private double price;
    private String count;

    public String getId() {
        return id;
    }

    public double getPrice() {
        return price;
    }

    public String getCount() {
        return count;
    }
}
