/*
 * A GPUImage filter that pairs the library's pass-through vertex shader with the per-pixel
 * fragment shader below, keeping alpha.
 */
package com.belbera.magazine.collage.maker.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Saturated, strong-contrast look with a dark vignette.
 */
public class FilterLomo extends GPUImageFilter {
    /**
     * After the S-curve, mix with 1.5 pushes colours 50% further from grey; the vignette starts at
     * distance 0.25, halves... scaling edge midpoints (d 0.5) to 0.65 and corners (d about 0.71)
     * to about a third.
     */
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "vec4 t = texture2D(inputImageTexture, textureCoordinate);\n"
            + "vec3 c = t.rgb;\n"
            + "c = smoothstep(0.0, 1.0, c);\n"
            + "float l = dot(c, vec3(0.299, 0.587, 0.114));\n"
            + "c = mix(vec3(l), c, 1.5);\n"
            + "float d = distance(textureCoordinate, vec2(0.5));\n"
            + "c *= 1.0 - 0.7 * smoothstep(0.25, 0.75, d);\n"
            + "gl_FragColor = vec4(clamp(c, 0.0, 1.0), t.a);\n"
            + "}\n";

    public FilterLomo(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
