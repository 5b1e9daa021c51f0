/*
 * Converts between dp or sp and pixels using the density and scaledDensity of the Screen instance,
 * rounding each result to an int.
 */
package com.cyvonor.pelmenex.exp.util;

public class DipUtil
{
    /**
     * dp值转换成px值
     * @param dip
     */
    public static int dipToPixels(float dip) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: density 2.75 and 10 dp give
        // 27.5 + 0.5 = 28.0, so 28.
        return (int) (Screen.getInstance().density * dip + 0.5f);
    }

    /**
     * px值转换成dp值
     * @param pixels
     */
    public static int pixelsToDip(float pixels) {
        return (int) (pixels / Screen.getInstance().density + 0.5f);
    }

    /**
     * sp值转换成px值
     * @param sp
     */
    public static int spToPixels(float sp) {
        // scaledDensity also reflects the user's font scale, so sp results change with that
        // setting.
        return (int) (Screen.getInstance().scaledDensity * sp + 0.5f);
    }

    /**
     * px值转换成sp值
     * @param pixels
     */
    public static int pixelsToSp(float pixels) {
        return (int) (pixels / Screen.getInstance().scaledDensity + 0.5f);
    }
}
