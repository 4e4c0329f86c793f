/*
 * Holds a start and end int pair as package-visible mutable fields.
 */
package com.ixteto.modelb.widget;

class LineObject {
    int start;
    int end;

    public LineObject(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
