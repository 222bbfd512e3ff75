package com.draletro.android.model.course;

import java.util.Collections;
import java.util.List;

public class Part {

    private String name;
    private List<Chapter> chapters;

    public String getName() {
        return name;
    }

    /**
     * An empty list when the part has no "chapters" key.
     */
    public List<Chapter> getChapters() {
        return chapters == null ? Collections.<Chapter>emptyList() : chapters;
    }
}
