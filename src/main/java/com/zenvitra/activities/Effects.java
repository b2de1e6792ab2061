/*
 * Builds Android colour matrices for the picture effects and sets each one as the view's colour
 * filter, replacing whatever filter was there, so effects never stack. Most effects come from
 * three helpers: saturation, per-channel scale, and contrast with brightness. The then helper
 * joins two of them so that the first acts before the second, and a few effects write the 4×5
 * matrix out by hand.
 */
package com.zenvitra.activities;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * Colour effects for an ImageView, each a colour matrix filter of its own. EffectAdapter maps the
 * list positions to these methods.
 */
public class Effects {

    public static void applyEffectNone(ImageView view) {
        view.clearColorFilter();
    }

    /** Grey scale. */
    public static void applyEffect1(ImageView view) {
        apply(view, saturation(0f));
    }

    /** Sepia. */
    public static void applyEffect2(ImageView view) {
        // A grey of 200 becomes (200, 190, 164) after the scale.
        apply(view, then(saturation(0f), scale(1f, 0.95f, 0.82f)));
    }

    /** Negative. */
    public static void applyEffect4(ImageView view) {
        // Each row yields one output channel as the sum of R, G, B and A times its coefficients,
        // plus the last column. Here each colour becomes 255 minus itself, so 0 becomes 255 and
        // 200 becomes 55.
        apply(view, new ColorMatrix(new float[]{
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0}));
    }

    /** Vivid colours. */
    public static void applyEffect5(ImageView view) {
        apply(view, saturation(2f));
    }

    /** Warm. */
    public static void applyEffect6(ImageView view) {
        apply(view, scale(1.2f, 1f, 0.8f));
    }

    /** Cool. */
    public static void applyEffect7(ImageView view) {
        apply(view, scale(0.8f, 1f, 1.2f));
    }

    /** Brighter. */
    public static void applyEffect9(ImageView view) {
        apply(view, contrast(1f, 40f));
    }

    /** Stronger contrast. */
    public static void applyEffect10(ImageView view) {
        apply(view, contrast(1.5f, 0f));
    }

    /** Red and blue swapped. */
    public static void applyEffect12(ImageView view) {
        apply(view, new ColorMatrix(new float[]{
                0, 0, 1, 0, 0,
                0, 1, 0, 0, 0,
                1, 0, 0, 0, 0,
                0, 0, 0, 1, 0}));
    }

    /** Faded colours. */
    public static void applyEffect14(ImageView view) {
        apply(view, saturation(0.4f));
    }

    /** Darker. */
    public static void applyEffect15(ImageView view) {
        apply(view, scale(0.6f, 0.6f, 0.6f));
    }

    /** Green tint. */
    public static void applyEffect16(ImageView view) {
        apply(view, scale(0.85f, 1.15f, 0.85f));
    }

    /** Purple tint. */
    public static void applyEffect17(ImageView view) {
        apply(view, scale(1.1f, 0.8f, 1.2f));
    }

    /** Channels turned round: red from green, green from blue, blue from red. */
    public static void applyEffect18(ImageView view) {
        apply(view, new ColorMatrix(new float[]{
                0, 1, 0, 0, 0,
                0, 0, 1, 0, 0,
                1, 0, 0, 0, 0,
                0, 0, 0, 1, 0}));
    }

    /** Hard black and white. */
    public static void applyEffect19(ImageView view) {
        // Contrast 2 gives an offset of −128: grey 100 becomes 72, and grey 200 becomes 272, which
        // is clamped to 255.
        apply(view, then(saturation(0f), contrast(2f, 0f)));
    }

    /** Vintage. */
    public static void applyEffect20(ImageView view) {
        apply(view, then(saturation(0.5f), scale(1.15f, 1f, 0.75f)));
    }

    /** Bright and saturated, slightly dimmed. */
    public static void applyEffect21(ImageView view) {
        apply(view, then(saturation(1.5f), contrast(1f, -10f)));
    }

    /** Gold toned. */
    public static void applyEffect22(ImageView view) {
        apply(view, then(saturation(0f), scale(1.2f, 1f, 0.4f)));
    }

    private static void apply(ImageView view, ColorMatrix matrix) {
        view.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    /**
     * A saturation of 0 gives grey, 1 gives the identity, and values above 1 give stronger
     * colours.
     */
    private static ColorMatrix saturation(float saturation) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        return matrix;
    }

    private static ColorMatrix scale(float red, float green, float blue) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setScale(red, green, blue, 1f);
        return matrix;
    }

    /**
     * Scales each colour channel by contrast around the middle grey (128), then adds brightness.
     */
    private static ColorMatrix contrast(float contrast, float brightness) {
        // Example: contrast 1.5 with no brightness gives an offset of −64, so 128 stays 128 and
        // 200 becomes 236; contrast 1 with brightness 40 just adds 40.
        float offset = 128f * (1f - contrast) + brightness;
        return new ColorMatrix(new float[]{
                contrast, 0, 0, 0, offset,
                0, contrast, 0, 0, offset,
                0, 0, contrast, 0, offset,
                0, 0, 0, 1, 0});
    }

    private static ColorMatrix then(ColorMatrix first, ColorMatrix second) {
        // postConcat changes first in place; every caller passes a freshly made matrix, so no
        // shared matrix is altered.
        first.postConcat(second);
        return first;
    }
}
