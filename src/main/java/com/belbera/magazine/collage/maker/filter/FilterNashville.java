/*
 * A GPUImage filter that pairs the library's pass-through vertex shader with the per-pixel
 * fragment shader below, keeping alpha.
 */
package com.belbera.magazine.collage.maker.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Washed pink and peach warm look with lifted blacks.
 */
public class FilterNashville extends GPUImageFilter {
    /**
     * Blends 15% toward (1.0, 0.75, 0.7), then compresses and lifts the range: black becomes about
     * (0.30, 0.19, 0.21) and white about (1.0, 0.89, 0.90).
     */
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "vec4 t = texture2D(inputImageTexture, textureCoordinate);\n"
            + "vec3 c = t.rgb;\n"
            + "c = mix(c, vec3(1.0, 0.75, 0.7), 0.15);\n"
            + "c = c * 0.82 + vec3(0.18, 0.1, 0.12);\n"
            + "gl_FragColor = vec4(clamp(c, 0.0, 1.0), t.a);\n"
            + "}\n";

    public FilterNashville(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
