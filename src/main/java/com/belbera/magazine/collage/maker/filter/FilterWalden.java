/*
 * A GPUImage filter that pairs the library's pass-through vertex shader with the per-pixel
 * fragment shader below, keeping alpha.
 */
package com.belbera.magazine.collage.maker.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Washed-out light with yellow highlights and blue shadows.
 */
public class FilterWalden extends GPUImageFilter {
    /**
     * The weighted grey l mixes the two tints, so bright pixels get yellow and dark ones blue:
     * black becomes about (0.10, 0.12, 0.19) and white about (1, 1, 0.94).
     */
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "vec4 t = texture2D(inputImageTexture, textureCoordinate);\n"
            + "vec3 c = t.rgb;\n"
            + "c = pow(c, vec3(0.9));\n"
            + "float l = dot(c, vec3(0.299, 0.587, 0.114));\n"
            + "c += vec3(0.06, 0.06, -0.04) * l + vec3(-0.02, 0.0, 0.08) * (1.0 - l);\n"
            + "c = c * 0.85 + 0.12;\n"
            + "gl_FragColor = vec4(clamp(c, 0.0, 1.0), t.a);\n"
            + "}\n";

    public FilterWalden(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
