package com.valrira.hhfirstmath.bean;

/**
 * The all-courses exchange: how many days the courses stay open.
 */
public class ExchangeAllCourseBean {
    private String days;

    public String getDays() {
        return days;
    }
}
