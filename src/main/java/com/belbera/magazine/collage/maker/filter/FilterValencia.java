/*
 * A GPUImage filter that pairs the library's pass-through vertex shader with the per-pixel
 * fragment shader below, keeping alpha.
 */
package com.belbera.magazine.collage.maker.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Faded warm look with a slight yellow tint.
 */
public class FilterValencia extends GPUImageFilter {
    /**
     * Keeps 90% of saturation, then scales and lifts each channel: black becomes (0.1, 0.08, 0.06)
     * and white about (1.0, 0.98, 0.86).
     */
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "vec4 t = texture2D(inputImageTexture, textureCoordinate);\n"
            + "vec3 c = t.rgb;\n"
            + "float l = dot(c, vec3(0.299, 0.587, 0.114));\n"
            + "c = mix(vec3(l), c, 0.9);\n"
            + "c = c * vec3(0.93, 0.9, 0.8) + vec3(0.1, 0.08, 0.06);\n"
            + "gl_FragColor = vec4(clamp(c, 0.0, 1.0), t.a);\n"
            + "}\n";

    public FilterValencia(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
