/*
 * Holds fixed char and two-digit hex-string constants, plus one pure function that reshapes a
 * level value along one of four piecewise curves, each ending with an upper clamp to max.
 */
package com.pritarel.edraw.ui.bt;

public class BleCodes {
    public static final int LEVEL_LIMIT = 30;
    public static final char CHAR_2 = '2';
    public static final String CODE_02 = "02";
    public static final char CHAR_3 = '3';
    public static final char CHAR_6 = '6';
    public static final char CHAR_7 = '7';
    public static final String CODE_00 = "00";
    public static final String CODE_01 = "01";
    public static final String CODE_04 = "04";
    public static final String CODE_06 = "06";
    public static final String CODE_0E = "0e";
    public static final String CODE_EF = "ef";
    public static final String CODE_EE = "ee";
    public static final String CODE_FF = "ff";
    public static final String CODE_03 = "03";

    /**
     * Scales a value along a mode-dependent curve (modes 1 to 4), capped at max.
     * Any other mode yields 0.
     */
    public static float adjustLevel(int mode, float max, float value) {
        float result;
        if (mode == 1) {
            float threshold = 0.45F * max;
            // Only strictly positive values below 45% of max get the additive boost; zero and
            // negatives fall through to the ×1.2 branch, so 0 stays 0.
            if (value < threshold && value > 0.0F) {
                // Example with max 100: value 30 gives 30 + 50 = 80, while value 50 takes the next
                // branch and gives 75.
                result = value + 0.5F * max;
            } else if (value >= threshold && value < 0.6F * max) {
                result = value * 1.5F;
            } else {
                result = value * 1.2F;
            }
        } else if (mode == 2) {
            float threshold = 0.4F * max;
            if (value < threshold && value > 0.0F) {
                result = value + 0.3F * max;
            } else if (value >= threshold && value < 0.65F * max) {
                result = value * 1.3F;
            } else {
                result = value * 1.2F;
            }
        } else if (mode == 3) {
            float threshold = 0.25F * max;
            if (value < threshold && value > 0.0F) {
                result = value * 1.5F;
            } else if (value >= threshold && value < max * 0.4F) {
                result = value * 1.4F;
            } else if (value >= 0.4F * max && value < max * 0.65F) {
                result = value * 1.3F;
            } else if (value >= 0.65F * max && value < 0.8F * max) {
                result = value * 1.2F;
            } else {
                result = value * 1.1F;
            }
        } else if (mode == 4) {
            float threshold = 0.55F * max;
            // Unlike the other modes this branch has no positive check and divides, so mode 4
            // never raises a positive value; value 40 with max 100 gives about 33.3.
            if (value < threshold) {
                result = value / 1.2F;
            } else if (value >= threshold && value < 0.9F * max) {
                result = value / 1.1F;
            } else {
                result = value;
            }
        } else {
            return 0.0F;
        }
        // Only the upper bound is enforced, e.g. mode 1 with max 100 and value 90 gives 108,
        // returned as 100; negative results pass through unchanged.
        return result > max ? max : result;
    }
}
