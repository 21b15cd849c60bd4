/*
 * Holds an entry's detail id and display name, and only the name is readable from outside.
 */
package com.lenovo.myapplication.ui.bean;

/**
 * One entry of a chapter.
 */
public class SHJBean {

    private int detailid;
    private String name;

    public SHJBean(int detailid, String name) {
        this.detailid = detailid;
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
