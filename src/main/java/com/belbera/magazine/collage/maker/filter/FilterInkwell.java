/*
 * A GPUImage filter that pairs the library's pass-through vertex shader with the grey fragment
 * shader below, keeping alpha.
 */
package com.belbera.magazine.collage.maker.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Black and white with added contrast.
 */
public class FilterInkwell extends GPUImageFilter {
    /**
     * Contrast 1.25 about 0.5 on the weighted grey: 0.5 stays 0.5, 0.9 reaches 1.0 and 0.1 reaches
     * 0.0, so greys beyond those clip.
     */
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "vec4 t = texture2D(inputImageTexture, textureCoordinate);\n"
            + "vec3 c = t.rgb;\n"
            + "float l = dot(c, vec3(0.299, 0.587, 0.114));\n"
            + "c = vec3((l - 0.5) * 1.25 + 0.5);\n"
            + "gl_FragColor = vec4(clamp(c, 0.0, 1.0), t.a);\n"
            + "}\n";

    public FilterInkwell(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
