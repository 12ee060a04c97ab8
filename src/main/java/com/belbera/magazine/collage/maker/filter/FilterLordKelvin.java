/*
 * A GPUImage filter that pairs the library's pass-through vertex shader with the per-channel
 * fragment shader below, keeping alpha.
 */
package com.belbera.magazine.collage.maker.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Strong orange and yellow warm cast.
 */
public class FilterLordKelvin extends GPUImageFilter {
    /**
     * Each channel gets its own curve: a mid grey of 0.5 becomes about (0.62, 0.51, 0.38), and
     * blue never falls below 0.1.
     */
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "vec4 t = texture2D(inputImageTexture, textureCoordinate);\n"
            + "vec3 c = t.rgb;\n"
            + "c = vec3(pow(c.r, 0.7), pow(c.g, 0.9) * 0.95, c.b * 0.55 + 0.1);\n"
            + "gl_FragColor = vec4(clamp(c, 0.0, 1.0), t.a);\n"
            + "}\n";

    public FilterLordKelvin(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
