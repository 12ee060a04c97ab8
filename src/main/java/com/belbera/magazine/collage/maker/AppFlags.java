package com.belbera.magazine.collage.maker;

/**
 * One process-wide static switch, false at start. MasterActivity sets it while the sticker strip
 * is open, and PhotoSortrView takes touches only while it is true.
 */
public class AppFlags {
	public static boolean enabled = false;
}
