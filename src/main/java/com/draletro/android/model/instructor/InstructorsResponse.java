/*
 * Holds the list read from a JSON response's instructors key.
 */
package com.draletro.android.model.instructor;

import java.util.List;

public class InstructorsResponse {

    private List<Instructor> instructors;

    public List<Instructor> getInstructors() {
        return instructors;
    }
}
