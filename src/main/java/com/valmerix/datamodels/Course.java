/*
 * Immutable reference to a course by its id alone; Serializable, so it can travel in an Intent
 * extra and in fragment arguments.
 */
package com.valmerix.datamodels;

import java.io.Serializable;

/**
 * A course, handed between screens by its course id.
 */
public class Course implements Serializable {

    private final String courseId;

    public Course(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseId() {
        return courseId;
    }
}
