package com.evbevia;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens Constants.IMAGEDB. The keys make an insert of a stored image, category, recommended image
 * or favourite fail, so LoadContent can run again without storing anything twice.
 */
public class SQLHelperImages extends SQLiteOpenHelper {
	public SQLHelperImages(Context context) {
		super(context, Constants.IMAGEDB, null, Constants.DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table image (img_id integer primary key, cat_id integer, lang_id integer, server_id integer,"
				+ " img_path text, pre_path text, uni_path text, download integer, rating integer)");
		db.execSQL("create table category (cat_id integer primary key, cat_name text, lang_id integer)");
		db.execSQL("create table recommand (img_id integer primary key, server_id integer, img_path text, pre_path text, uni_path text)");
		db.execSQL("create table favourite (server_id integer primary key, img_id integer, pre_path text, img_path text, uni_path text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
