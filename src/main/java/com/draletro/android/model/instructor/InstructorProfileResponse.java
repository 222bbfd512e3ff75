/*
 * Unwraps an instructor list from a response, exposing only its first element.
 */
package com.draletro.android.model.instructor;

import java.util.List;

public class InstructorProfileResponse {
    private List<InstructorProfile> instructor;
    public InstructorProfile getInstructor() {
        // A null or empty list yields null rather than throwing.
        if (this.instructor == null || this.instructor.size() == 0) {
            return null;
        } else {
            return this.instructor.get(0);
        }
    }

    public void setInstructor(List<InstructorProfile> instructor) {
        this.instructor = instructor;
    }
}
