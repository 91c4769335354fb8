package com.valrira.hhfirstmath.bean;

/**
 * One course package of the package list.
 */
public class PackageListBean {
    private String title;
    private String price;

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }
}
