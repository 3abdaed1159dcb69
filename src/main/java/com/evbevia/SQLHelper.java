package com.evbevia;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Uses sms.db shipped in assets, copying it into the app's database folder when no file exists
 * there yet.
 */
public class SQLHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "sms.db";
	/**
	 * Opening an existing version-1 file at version 2 runs onUpgrade.
	 */
	private static final int DATABASE_VERSION = 2;
	public static final String FAV_ID = "fav_id";
	public static final String SMS_ID = "sms_id";
	public static final String FAV_SMS = "fav_sms";
	public static final String FAV_LANG = "fav_lang";
	public static final String FAV_CLASS = "fav_class";
	public static final String FAVOURITE_TABLE = "fav_table";
	boolean status = false;
	private Context context;

	File dbfile;

	public SQLHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
		// The copy goes to the file SQLiteOpenHelper opens for DATABASE_NAME.
		dbfile = context.getDatabasePath(DATABASE_NAME);
		status = dbfile.exists();

		System.out.println(status);
		try {

			// Only a missing file is copied. An existing file is never overwritten, so it changes
			// only through onUpgrade.
			if (status == false) {
				close();

				File dir = dbfile.getParentFile();
				dir.mkdirs();

				InputStream input = context.getAssets().open(DATABASE_NAME);
				// Path to the database file to be created

				String outFileName = dbfile.getPath();

				// Open the empty db as the output stream
				OutputStream output = new FileOutputStream(outFileName);

				// transfer bytes from the input file to the output file
				byte[] buffer = new byte[1024];
				int length;
				// read returns -1 at end of stream, which ends the loop.
				while ((length = input.read(buffer)) > 0) {
					output.write(buffer, 0, length);
				}

				// Close the streams
				output.flush();
				output.close();
				input.close();

				// Open and close once so the copied database is registered
				getWritableDatabase().close();

			}
		} catch (Exception e) {
			// Any failure here is printed and the constructor still returns. A failed copy is
			// deleted so that the next start copies again.
			e.printStackTrace();
			if (status == false)
				dbfile.delete();
		}
	}

	private int olderVersion;
	private boolean isTop=false;

	/**
	 * Empty because the schema comes from the copied asset file.
	 */
	@Override
	public void onCreate(SQLiteDatabase database) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		System.out.println("On upgrade called ");

		System.out.println("Newer Version : " + newVersion);
		System.out.println("Older Version : " + oldVersion);
		olderVersion = oldVersion;

		try {
			
			String table = "category_table";
	        String row="on_top";
	        Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
	        if (c.moveToFirst()) {
	          while (!c.isAfterLast()) {
	        	  System.out.println("Row name "+c.getString(1));
	        	  if(row.equals(c.getString(1))){
	        		  isTop=true;
	        	  }
	             c.moveToNext();
	          }
	          c.close();
	        }
			// The column is added only when absent, since adding an existing column fails.
			if(isTop==false){
				db.execSQL("ALTER TABLE category_table ADD COLUMN on_top INTEGER;");
				db.execSQL("update category_table set on_top=0");	
			}
			
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		

	}

}
