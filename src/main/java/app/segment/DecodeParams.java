/*
 * Value object of width, rotation flag and height, used with a setting key to look up cached
 * segmentation loaders.
 */
package app.segment;

import java.util.Arrays;

public class DecodeParams {

    public final int width;
    public final boolean rotated;
    public final int height;

    public DecodeParams(int width, boolean rotated, int height) {
        this.width = width;
        this.rotated = rotated;
        this.height = height;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof DecodeParams)) {
            return false;
        }
        DecodeParams that = (DecodeParams) other;
        if (that.width == this.width &&
                that.rotated == this.rotated &&
                that.height == this.height) {
            return true;
        }
        return false;
    }

    /**
     * Hashes the same three fields that equals compares, boxed into an array, so equal parameters
     * map to the same cache entry.
     */
    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] {
                width,
                rotated,
                height
        });
    }
}
