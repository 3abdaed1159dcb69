/*
 * Holds app-wide settings and shared state: database file names and version, the on-device
 * database folder, two intent extra keys, and static lists any class can read or replace.
 */
package com.evbevia;

import java.util.ArrayList;

public final class Constants {
	public static class Config {
		public static final boolean DEVELOPER_MODE = false;
	}

	public static class Extra {
		public static final String IMAGES = "com.nostra13.example.universalimageloader.IMAGES";
		public static final String IMAGE_POSITION = "com.nostra13.example.universalimageloader.IMAGE_POSITION";
	}

	public static final int DATABASE_VERSION = 1;
	public static String SMSDB = "sms.db";
	public static String IMAGEDB = "images.db";
	/**
	 * This path is tied to the package name com.evbevia and has to change with it.
	 */
	public static String DATABASE_PATH = "/data/data/com.evbevia/databases";
	/**
	 * These static lists live as long as the process and are shared by every screen; nothing here
	 * ever clears them.
	 */
	public static ArrayList<OnlineImages> list = new ArrayList<OnlineImages>() ;
    public static ArrayList<CategoryImages> cat_list = new ArrayList<CategoryImages>();
    public static ArrayList<String> delList = new ArrayList<String> ();  
    public static ArrayList<CategorySMS> cat_sms = new ArrayList<CategorySMS>();
    public static ArrayList<SMS> sms_list = new ArrayList<SMS>();
	public static ArrayList<Favourites> fav_list = new ArrayList<Favourites>();
    public static int lastid = 312;
}
