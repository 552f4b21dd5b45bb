/*
 * Holds one attended-class string with a getter and setter, and toString returns that string, or
 * null when it is unset.
 */
package com.zenrabex.mcqking;

public class ExamAttendClass {
    String attended_class;

    public String getAttended_class() {
        return attended_class;
    }

    @Override
    public String toString() {
        return attended_class;
    }

    public void setAttended_class(String attended_class) {
        this.attended_class = attended_class;
    }
}
