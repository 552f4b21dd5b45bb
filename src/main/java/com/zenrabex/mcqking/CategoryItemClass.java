package com.zenrabex.mcqking;

/**
 * One category of the home spinner.
 */
public class CategoryItemClass {
    String category;

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * The spinner shows this text, and HomeFragment saves it as the chosen category name.
     */
    @Override
    public String toString() {
        return category;
    }
}
