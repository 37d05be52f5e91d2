/*
 * Builds a fixed quadratic contrast curve once, when the class loads, and offers a symmetric clamp
 * that keeps a value within plus or minus a limit.
 */
package app.ads;

/**
 * Number helpers of the colour adjustments.
 */
public class ColorMath {

    /**
     * Contrast delta for slider values 0 to 90, plus one entry beyond for interpolation. It
     * rises from 0 ever more steeply: entry 10 gives 0.13, 50 gives 1.25 and 90 gives 3.33, so
     * the channel scale (1 + delta) reaches about 4.3 at the end of the slider.
     */
    public static final double[] contrastTable = new double[92];

    static {
        // The length of 92 gives indices 0 to 91, so index 91 is x = 0.91 and holds 0.91 + 3 ×
        // 0.8281 ≈ 3.39.
        for (int i = 0; i < contrastTable.length; i++) {
            double x = i / 100.0;
            contrastTable[i] = x + 3.0 * x * x;
        }
    }

    /**
     * Keeps value within -limit and limit.
     */
    public static float clamp(float value, float limit) {
        return Math.min(limit, Math.max(-limit, value));
    }
}
