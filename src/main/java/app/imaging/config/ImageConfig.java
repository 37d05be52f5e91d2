/*
 * Holds three immutable image settings with value semantics. Two configs are equal when quality,
 * sample rate and grayscale all match. hashCode combines the same three fields, so equal configs
 * always produce equal hashes.
 */
package app.imaging.config;

import java.util.Arrays;

public class ImageConfig {
    public final int quality;
    public final int sampleRate;
    public final boolean grayscale;

    static {
        new ImageConfig(10, 1, false, null);
    }

    public ImageConfig(int quality, int sampleRate, boolean grayscale, ImageConfigBuilder builder) {
        this.quality = quality;
        this.sampleRate = sampleRate;
        this.grayscale = grayscale;
    }

    @Override
    public int hashCode() {
        // The fields are boxed into an array so that Arrays.hashCode can combine them in a fixed
        // order.
        return Arrays.hashCode(new Object[]{this.quality, this.sampleRate, this.grayscale});
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (other instanceof ImageConfig) {
            ImageConfig config = (ImageConfig)other;
            return this.quality == config.quality && this.sampleRate == config.sampleRate && this.grayscale == config.grayscale;
        } else {
            return false;
        }
    }
}
