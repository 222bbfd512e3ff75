package com.draletro.android.model.course;

public class Glance {

    /**
     * Icon name, converted to a glyph by FontAwesomeUtil.
     */
    private String icon;
    private String name;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
