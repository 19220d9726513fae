/*
 * Holds a value band from min to max with a color and a name; Builder.build() returns a section
 * with min, max and color at zero and no name, and each setter returns the same object so calls
 * can be chained.
 */
package com.lanreza.analysis;

public class DataSection {
    public float min;
    public float max;
    public int color;
    public String str;

    public static class Builder {
        public static DataSection build() {
            return new DataSection();
        }
    }

    public DataSection setSection(float min_, float max_) {
        min = min_;
        max = max_;
        return this;
    }

    public DataSection setColor(int color_) {
        color = color_;
        return this;
    }

    public DataSection setSectionName(String str_) {
        str = str_;
        return this;
    }

    @Override
    public String toString() {
        return "min =" + min +
                ", max=" + max +
                ", string=" + str;
    }
}
