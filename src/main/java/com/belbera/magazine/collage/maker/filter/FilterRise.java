/*
 * A GPUImage filter that pairs the library's pass-through vertex shader with the per-pixel
 * fragment shader below, keeping alpha.
 */
package com.belbera.magazine.collage.maker.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Soft, lifted look with a warm glow.
 */
public class FilterRise extends GPUImageFilter {
    /**
     * The range shrinks at both ends: black becomes about (0.17, 0.16, 0.15) and white about
     * (0.98, 0.97, 0.96), and pow 0.85 lifts the mid-tones.
     */
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "vec4 t = texture2D(inputImageTexture, textureCoordinate);\n"
            + "vec3 c = t.rgb;\n"
            + "c = pow(c, vec3(0.85));\n"
            + "c = mix(c, vec3(1.0, 0.9, 0.75), 0.1);\n"
            + "c = c * 0.9 + 0.08;\n"
            + "gl_FragColor = vec4(clamp(c, 0.0, 1.0), t.a);\n"
            + "}\n";

    public FilterRise(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
