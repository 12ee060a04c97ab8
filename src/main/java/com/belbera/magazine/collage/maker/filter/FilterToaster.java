/*
 * A GPUImage filter that pairs the library's pass-through vertex shader with the per-pixel
 * fragment shader below, keeping alpha.
 */
package com.belbera.magazine.collage.maker.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Burnt orange centre with a heavy vignette.
 */
public class FilterToaster extends GPUImageFilter {
    /**
     * The warm add fades out by distance 0.6, so the corners get none; a centre grey of 0.5
     * becomes about (0.74, 0.55, 0.36), and the corners are scaled to about 0.45.
     */
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "vec4 t = texture2D(inputImageTexture, textureCoordinate);\n"
            + "vec3 c = t.rgb;\n"
            + "float d = distance(textureCoordinate, vec2(0.5));\n"
            + "c += vec3(0.2, 0.08, -0.05) * (1.0 - smoothstep(0.0, 0.6, d));\n"
            + "c *= vec3(1.05, 0.95, 0.8);\n"
            + "c *= 1.0 - 0.6 * smoothstep(0.3, 0.8, d);\n"
            + "gl_FragColor = vec4(clamp(c, 0.0, 1.0), t.a);\n"
            + "}\n";

    public FilterToaster(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
