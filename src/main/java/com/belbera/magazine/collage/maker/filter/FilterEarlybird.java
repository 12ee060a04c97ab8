/*
 * A GPUImage filter that pairs the library's pass-through vertex shader with the per-pixel
 * fragment shader below, keeping alpha.
 */
package com.belbera.magazine.collage.maker.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Warm, faded sepia look with a vignette.
 */
public class FilterEarlybird extends GPUImageFilter {
    /**
     * Moves halfway toward a grey tinted by (1.2, 1.0, 0.75), then compresses the range so black
     * becomes (0.1, 0.07, 0.03); the vignette starts at distance 0.3 and scales the corners (d
     * about 0.71) to about 0.68.
     */
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "vec4 t = texture2D(inputImageTexture, textureCoordinate);\n"
            + "vec3 c = t.rgb;\n"
            + "float l = dot(c, vec3(0.299, 0.587, 0.114));\n"
            + "c = mix(c, l * vec3(1.2, 1.0, 0.75), 0.5);\n"
            + "c = c * 0.85 + vec3(0.1, 0.07, 0.03);\n"
            + "float d = distance(textureCoordinate, vec2(0.5));\n"
            + "c *= 1.0 - 0.35 * smoothstep(0.3, 0.8, d);\n"
            + "gl_FragColor = vec4(clamp(c, 0.0, 1.0), t.a);\n"
            + "}\n";

    public FilterEarlybird(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
