/*
 * Maps a value to a new value through one static method, adjustByLevel. Levels 1 to 3 enlarge the
 * value by an offset or a factor, chosen by which band of limit the value falls in. Level 4
 * shrinks values below 0.9 of limit. Every known level clamps the result to limit from above only.
 * Any other level yields 0.
 */
package com.pritarel.edraw.ui.draw;

/**
 * 根据级别对数值进行缩放，结果不超过上限；未知级别返回 0
 */
public class StepScaleCalculator {

    static final String CODE_00 = "00";
    public static final String CODE_01 = "01";
    static final String CODE_FF = "ff";
    static final String CODE_02 = "02";
    static final String CODE_04 = "04";
    static final String CODE_06 = "06";
    static final String EMPTY_CODE = "";

    static final char CHAR_TWO = '2';
    static final char CHAR_SIX = '6';
    static final String CODE_03 = "03";
    static final char CHAR_THREE = '3';
    static final char CHAR_SEVEN = '7';

    static final int DEFAULT_LIMIT = 30;

    /**
     * Each case compares value with fractions of limit to pick a band, computes out, then caps it
     * at limit; nothing raises a result from below.
     */
    public static float adjustByLevel(int levelType, float limit, float value) {
        switch (levelType) {
            case 1: {
                float threshold = 0.45F * limit;
                float out;
                // A value of zero or less fails both band tests and falls to the last branch. With
                // limit 100, value -10 gives -12; value 30 is under threshold 45, so out = 30 + 50
                // = 80; value 50 gives 75.
                if (value < threshold && value > 0) {
                    out = value + 0.5F * limit;
                } else if (value >= threshold && value < 0.6F * limit) {
                    out = value * 1.5F;
                } else {
                    out = value * 1.2F;
                }
                // With limit 100 and value 90, out is 108, so limit 100 is returned instead.
                if (out > limit) {
                    return limit;
                } else {
                    return out;
                }
            }
            // Same shape as level 1 with a smaller offset. With limit 100: value 30 gives 60,
            // value 50 gives 65, and value 70 gives 84.
            case 2: {
                float threshold = 0.4F * limit;
                float out;
                if (value < threshold && value > 0) {
                    out = value + 0.3F * limit;
                } else if (value >= threshold && value < 0.65F * limit) {
                    out = value * 1.3F;
                } else {
                    out = value * 1.2F;
                }
                if (out > limit) {
                    return limit;
                } else {
                    return out;
                }
            }
            // Five bands split at 0.25, 0.4, 0.65 and 0.8 of limit. With limit 100, value 20 gives
            // 30 and value 70 gives 84, while value 95 gives 104.5 and is clamped to 100.
            case 3: {
                float threshold = 0.25F * limit;
                float out;
                if (value < threshold && value > 0) {
                    out = value * 1.5F;
                } else if (value >= threshold && value < limit * 0.4F) {
                    out = value * 1.4F;
                } else if (value >= 0.4F * limit && value < limit * 0.65F) {
                    out = value * 1.3F;
                } else if (value >= 0.65F * limit && value < 0.8F * limit) {
                    out = value * 1.2F;
                } else {
                    out = value * 1.1F;
                }
                if (out > limit) {
                    return limit;
                } else {
                    return out;
                }
            }
            // Divides rather than multiplies, so positive values below 0.9 of limit shrink. With
            // limit 100, value 50 gives about 41.7 and value 80 about 72.7. Value 120 passes
            // unchanged and is clamped to 100.
            case 4: {
                float threshold = 0.55F * limit;
                float out;
                if (value < threshold) {
                    out = value / 1.2F;
                } else if (value >= threshold && value < 0.9F * limit) {
                    out = value / 1.1F;
                } else {
                    out = value;
                }
                if (out > limit) {
                    return limit;
                } else {
                    return out;
                }
            }
            default: {
                return 0;
            }
        }
    }

}
