/*
 * Parsed course details answer; Gson fills the private items field by reflection, so no setter is
 * needed.
 */
package com.valmerix.datamodels;

import java.util.List;

/**
 * The course details API's answer: the items of one course.
 */
public class CourseDetailsObject {

    private List<Object> items;

    public List<Object> getItems() {
        return items;
    }
}
