package com.draletro.android.model.main;

public class BillBoard {

    private String picture;
    private String link;
    /**
     * The id of the course the billboard opens; null for a billboard that opens its plain link.
     */
    private String link_object_id;

    public String getPicture() {
        return picture;
    }

    public String getLink() {
        return link;
    }

    public String getLink_object_id() {
        return link_object_id;
    }
}
