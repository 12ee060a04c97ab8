/*
 * A GPUImage filter that pairs the library's pass-through vertex shader with the per-pixel
 * fragment shader below, keeping alpha.
 */
package com.belbera.magazine.collage.maker.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Cross-processed, high contrast: greenish-yellow highlights, blue shadows, vignette.
 */
public class FilterXproII extends GPUImageFilter {
    /**
     * After the S-curve, blue is compressed into 0.15 to 0.85 and green and red gain with
     * brightness: black becomes (0, 0, 0.15) and white (1, 1, 0.85); the corners are scaled to
     * about 0.68.
     */
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "vec4 t = texture2D(inputImageTexture, textureCoordinate);\n"
            + "vec3 c = t.rgb;\n"
            + "c = smoothstep(0.0, 1.0, c);\n"
            + "float l = dot(c, vec3(0.299, 0.587, 0.114));\n"
            + "c = vec3(c.r, c.g * 1.05, c.b * 0.7 + 0.15) + vec3(0.03, 0.06, 0.0) * l;\n"
            + "float d = distance(textureCoordinate, vec2(0.5));\n"
            + "c *= 1.0 - 0.35 * smoothstep(0.3, 0.8, d);\n"
            + "gl_FragColor = vec4(clamp(c, 0.0, 1.0), t.a);\n"
            + "}\n";

    public FilterXproII(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
