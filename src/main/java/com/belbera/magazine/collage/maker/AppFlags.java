package com.belbera.magazine.collage.maker;

/**
 * One process-wide static switch, false at start. Any class can read or change it.
 */
public class AppFlags {
	public static boolean blendEnabled = false;
}
