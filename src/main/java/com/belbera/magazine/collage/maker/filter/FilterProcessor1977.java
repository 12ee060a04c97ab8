/*
 * A GPUImage filter that pairs the library's pass-through vertex shader with the per-pixel
 * fragment shader below, keeping alpha.
 */
package com.belbera.magazine.collage.maker.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Faded, pinkish retro look.
 */
public class FilterProcessor1977 extends GPUImageFilter {
    /**
     * Values below 0 are only clamped at the end, so black first goes to -0.05 under the contrast
     * step and ends as about (0.18, 0.08, 0.11).
     */
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "vec4 t = texture2D(inputImageTexture, textureCoordinate);\n"
            + "vec3 c = t.rgb;\n"
            + "c = (c - 0.5) * 1.1 + 0.5;\n"
            + "c = mix(c, vec3(0.95, 0.6, 0.7), 0.12);\n"
            + "c = c * 0.85 + vec3(0.12, 0.06, 0.08);\n"
            + "gl_FragColor = vec4(clamp(c, 0.0, 1.0), t.a);\n"
            + "}\n";

    public FilterProcessor1977(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
