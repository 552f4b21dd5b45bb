package com.zenrabex.mcqking;

/**
 * One row of the merit list: place, name and mark.
 */
public class MeritListClass {
    int no;
    String name, marks;

    public MeritListClass(int no, String name, String marks) {
        this.no = no;
        this.name = name;
        this.marks = marks;
    }

    public int getNo() {
        return no;
    }

    public String getName() {
        return name;
    }

    public String getMarks() {
        return marks;
    }
}
