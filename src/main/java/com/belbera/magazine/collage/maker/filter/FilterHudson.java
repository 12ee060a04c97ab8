/*
 * A GPUImage filter that pairs the library's pass-through vertex shader with the per-pixel
 * fragment shader below, keeping alpha.
 */
package com.belbera.magazine.collage.maker.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Cool, bright look with a blue tint.
 */
public class FilterHudson extends GPUImageFilter {
    /**
     * Traced at the ends: black becomes (0, 0, about 0.03) once clamped, and white becomes about
     * (0.94, 1, 1), so whites lose some red while shadows gain blue.
     */
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "vec4 t = texture2D(inputImageTexture, textureCoordinate);\n"
            + "vec3 c = t.rgb;\n"
            + "c = pow(c, vec3(0.9));\n"
            + "c = (c - 0.5) * 1.05 + 0.5;\n"
            + "c = c * vec3(0.92, 1.0, 1.1) + vec3(0.0, 0.02, 0.06);\n"
            + "gl_FragColor = vec4(clamp(c, 0.0, 1.0), t.a);\n"
            + "}\n";

    public FilterHudson(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
