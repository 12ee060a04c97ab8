/*
 * A GPUImage filter that pairs the library's pass-through vertex shader with the per-pixel
 * fragment shader below, keeping alpha.
 */
package com.belbera.magazine.collage.maker.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * High-contrast, warm, saturated look with a vignette.
 */
public class FilterHefe extends GPUImageFilter {
    /**
     * smoothstep is an S-curve (0.25 becomes about 0.16); mix with 1.3 pushes each colour 30%
     * further from its grey than it was; the vignette scales the corners (d about 0.71) to about
     * 0.64.
     */
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "vec4 t = texture2D(inputImageTexture, textureCoordinate);\n"
            + "vec3 c = t.rgb;\n"
            + "c = smoothstep(0.0, 1.0, c);\n"
            + "float l = dot(c, vec3(0.299, 0.587, 0.114));\n"
            + "c = mix(vec3(l), c, 1.3) * vec3(1.08, 1.0, 0.85);\n"
            + "float d = distance(textureCoordinate, vec2(0.5));\n"
            + "c *= 1.0 - 0.4 * smoothstep(0.3, 0.8, d);\n"
            + "gl_FragColor = vec4(clamp(c, 0.0, 1.0), t.a);\n"
            + "}\n";

    public FilterHefe(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
