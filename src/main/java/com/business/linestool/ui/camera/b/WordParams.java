/*
 * Holds a text size and a transparency as one value. It has no setters, so a change means building
 * a new instance. Equality and hashing both compare the two fields.
 */
package com.business.linestool.ui.camera.b;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class WordParams {
    private int size;
    private int transparency;

    public final int getSize(){
        return this.size;
    }

    public final int getTransparency(){
        return this.transparency;
    }


    public WordParams(int size, int transparent) {
        this.size = size;
        this.transparency = transparent;
    }

    // 按位掩码使用默认值：1 -> size 为 24，2 -> transparent 为 100
    public WordParams(int size, int transparent, int mask, DefaultConstructorMarker marker) {
        // The marker argument is ignored. For example, (50, 30, 2, null) yields size 50 and
        // transparency 100, and mask 3 gives both defaults.
        this((mask & 1) != 0 ? 24 : size, (mask & 2) != 0 ? 100 : transparent);
    }

    public WordParams() {
        this(24, 100);
    }

    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof WordParams) {
                WordParams other = (WordParams)o;
                if (this.size == other.size && this.transparency == other.transparency) {
                    return true;
                }

                return false;
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        // For the default (24, 100) this gives 24 * 31 + 100 = 844. Equal objects always hash
        // alike, since both methods use the same two fields.
        return this.size * 31 + this.transparency;
    }

    public String toString() {
        return "WordParams(size=" + this.size + ", transparent=" + this.transparency + ")";
    }

}
