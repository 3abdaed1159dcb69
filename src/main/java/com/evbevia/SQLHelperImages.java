package com.evbevia;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// SKELETON (issue 7 fills it)
public class SQLHelperImages extends SQLiteOpenHelper {
	public SQLHelperImages(Context context) {
		super(context, Constants.IMAGEDB, null, Constants.DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
