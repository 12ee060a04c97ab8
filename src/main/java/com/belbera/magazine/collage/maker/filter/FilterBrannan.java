/*
 * A GPUImage filter that pairs the library's pass-through vertex shader with the per-pixel
 * fragment shader below, keeping alpha.
 */
package com.belbera.magazine.collage.maker.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * High-contrast, yellowed metallic look.
 */
public class FilterBrannan extends GPUImageFilter {
    /**
     * Keeps 70% of each colour's distance from its grey, then smoothstep sends 0.05 and below to 0
     * and 0.95 and above to 1 (0.2 becomes about 0.07); the last step boosts red, cuts blue and
     * lifts red and green.
     */
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "vec4 t = texture2D(inputImageTexture, textureCoordinate);\n"
            + "vec3 c = t.rgb;\n"
            + "float l = dot(c, vec3(0.299, 0.587, 0.114));\n"
            + "c = mix(vec3(l), c, 0.7);\n"
            + "c = smoothstep(0.05, 0.95, c);\n"
            + "c = c * vec3(1.05, 1.0, 0.8) + vec3(0.04, 0.03, 0.0);\n"
            + "gl_FragColor = vec4(clamp(c, 0.0, 1.0), t.a);\n"
            + "}\n";

    public FilterBrannan(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
