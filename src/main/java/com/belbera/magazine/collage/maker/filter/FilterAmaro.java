/*
 * A GPUImage filter that pairs the library's pass-through vertex shader with the per-pixel
 * fragment shader below, keeping each pixel's alpha.
 */
package com.belbera.magazine.collage.maker.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Brightened look with a warm centre and a slight vignette.
 */
public class FilterAmaro extends GPUImageFilter {
    /**
     * pow 0.85 lifts mid-tones (0.5 becomes about 0.55); the warm add is full at the centre and
     * gone at distance 0.5, and the corners (d about 0.71) are scaled to about 0.78.
     */
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "vec4 t = texture2D(inputImageTexture, textureCoordinate);\n"
            + "vec3 c = t.rgb;\n"
            + "c = pow(c, vec3(0.85));\n"
            + "float d = distance(textureCoordinate, vec2(0.5));\n"
            + "c += vec3(0.08, 0.04, 0.0) * (1.0 - smoothstep(0.0, 0.5, d));\n"
            + "c *= 1.0 - 0.25 * smoothstep(0.4, 0.8, d);\n"
            + "gl_FragColor = vec4(clamp(c, 0.0, 1.0), t.a);\n"
            + "}\n";

    public FilterAmaro(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
