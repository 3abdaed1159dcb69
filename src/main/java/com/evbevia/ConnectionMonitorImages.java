/*
 * Wraps the images SQLite database opened through SQLHelperImages and serves reads and writes on
 * the image, category, recommand and favourite tables, plus one query on a table named images.
 * Callers must call openDatabse before anything else, because every query and insert goes through
 * the database field, which is null until then; closeDatabse closes the helper. Each list reader
 * runs a raw SQL query, walks the cursor from the first row to past the last, and turns each row
 * into an OnlineImages, a CategoryImages or a String through one of the private cursor mappers at
 * the end. Insert methods fill ContentValues with fixed column names and pass them to insert.
 */
package com.evbevia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class ConnectionMonitorImages {

	private String img_cols[] = { "cat_id", "cat_name", "img_path",
			"priority", "img_id" };
	/**
	 * Used only to show Toast messages in addFav and deteleFav.
	 */
	Context context;
	SQLHelperImages dbhelper;

	/**
	 * Null until openDatabse runs, so any other method called first fails on it.
	 */
	SQLiteDatabase database;

	public ConnectionMonitorImages(Context context) {
		dbhelper = new SQLHelperImages(context);
		this.context = context;
	}

	public void openDatabse() throws SQLException {
		database = dbhelper.getWritableDatabase();

	}

	public void closeDatabse() throws SQLException {
		dbhelper.close();
	}

	// Get all images of one category
	public ArrayList<OnlineImages> getImages(int cat_id) {
		ArrayList<OnlineImages> list = new ArrayList<OnlineImages>();
		// cat_id is an int, so it lands in the SQL as a plain number; descending img_id puts the
		// newest images first.
		String query = "select * from image where cat_id=" + cat_id
				+ " order by img_id desc";

		Cursor cursor = database.rawQuery(query, null);
		// On an empty result moveToFirst returns false and isAfterLast is already true, so the
		// loop body is skipped and an empty list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			OnlineImages img = cursorImages(cursor);
			list.add(img);
			cursor.moveToNext();
		}
		cursor.close();

		return list;
	}

	public ArrayList<OnlineImages> getAllImages() {
		ArrayList<OnlineImages> list = new ArrayList<OnlineImages>();
		// Skips rows with priority 0 or below, and sorts by cat_id ascending, then by priority
		// descending within each category.
		String query = "select * from images where priority >0 order by cat_id,priority desc";
		Cursor cursor = database.rawQuery(query, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			OnlineImages img = cursorImages(cursor);
			list.add(img);
			cursor.moveToNext();
		}
		cursor.close();

		return list;
	}

	public void addImage(int img_id, int cat_id, String preview,
			String img_path, String uni, int server_id, int lang_id) {
		ContentValues values = new ContentValues();
		values.put("img_id", img_id);
		values.put("cat_id", cat_id);
		values.put("pre_path", preview);
		values.put("img_path", img_path);
		values.put("uni_path", uni);
		values.put("server_id", server_id);
		// New rows always start with download and rating at 0.
		values.put("download", 0);
		values.put("rating", 0);
		values.put("lang_id", lang_id);
		database.insert("image", null, values);

	}

	public void addCategory(int cat_id, String cat_name, int lang_id) {
		ContentValues values = new ContentValues();
		values.put("cat_id", cat_id);
		values.put("cat_name", cat_name);
		values.put("lang_id", lang_id);
		database.insert("category", null, values);

	}

	public int getLastCat() {
		// max() over an empty table still returns one row holding NULL, so moveToFirst succeeds
		// and getInt reads that NULL value.
		String query = "select max(cat_id) from category";
		Cursor cursor = database.rawQuery(query, null);
		cursor.moveToFirst();
		int cat_id = cursor.getInt(0);
		cursor.close();
		return cat_id;

	}

	public int getLastImage() {
		String query = "select max(img_id) from image";
		Cursor cursor = database.rawQuery(query, null);
		cursor.moveToFirst();
		int img_id = cursor.getInt(0);
		cursor.close();
		return img_id;
	}

	public int getCount() {

		String query = "select count(img_id) from image";
		int count = 0;
		// Any exception, for example a NullPointerException when openDatabse was never called, is
		// turned into a count of 0.
		try {
			Cursor cursor = database.rawQuery(query, null);
			cursor.moveToFirst();
			count = cursor.getInt(0);
			cursor.close();
		} catch (Exception e) {
			count = 0;
		}

		return count;
	}

	public ArrayList<CategoryImages> getCategory(int lang_id) {
		ArrayList<CategoryImages> catlist = new ArrayList<CategoryImages>();
		String query = "select * from category where lang_id=" + lang_id
				+ " order by cat_id desc";
		Cursor cursor = database.rawQuery(query, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			CategoryImages cat = cursorCategory(cursor);
			catlist.add(cat);
			cursor.moveToNext();
		}
		cursor.close();
		return catlist;
	}

	public String getCategoryName(int cat_id) {

		String sql = "select cat_name from category where cat_id=" + cat_id;

		Cursor cursor = database.rawQuery(sql, null);
		// If no category has this cat_id, moveToFirst fails and getString throws, so callers must
		// pass an id that exists.
		cursor.moveToFirst();
		String cat_name = cursor.getString(0);
		cursor.close();

		return cat_name;
	}

	public ArrayList<String> getCatPreview(int cat_id) {
		ArrayList<String> list = new ArrayList<String>();
		String query = "select pre_path from image where cat_id=" + cat_id
				+ " order by img_id desc";
		Cursor cursor = database.rawQuery(query, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			String pre = cursor.getString(0);
			list.add(pre);
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	public ArrayList<String> getPreview(int lang_id) {
		ArrayList<String> list = new ArrayList<String>();
		String query = "select pre_path from image where lang_id=" + lang_id
				+ " order by img_id desc limit 3";
		Cursor cursor = database.rawQuery(query, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			String img = cursor.getString(0);
			list.add(img);
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	public List<OnlineImages> langPreview(int lang_id) {
		List<OnlineImages> list = new ArrayList<OnlineImages>();
		String query = "select * from image where lang_id=" + lang_id
				+ " order by img_id desc";
		Cursor cursor = database.rawQuery(query, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {

			OnlineImages img = cursorImages(cursor);
			list.add(img);
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	public ArrayList<OnlineImages> getCatImages(int cat_id) {
		ArrayList<OnlineImages> list = new ArrayList<OnlineImages>();
		String query = "select * from image where cat_id=" + cat_id
				+ " order by img_id desc limit 3";
		Cursor cursor = database.rawQuery(query, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			OnlineImages img = cursorImages(cursor);
			// The row is already copied into img, so moving the cursor before add does not change
			// what is stored.
			cursor.moveToNext();
			list.add(img);
		}
		cursor.close();
		return list;
	}

	// Recommand Table
	public void addReccommendImages(int img_id, int id, String pre_path,
			String image, String uni_path) {
		ContentValues values = new ContentValues();
		values.put("img_id", img_id);
		values.put("server_id", id);
		values.put("img_path", image);
		values.put("pre_path", pre_path);
		values.put("uni_path", uni_path);

		// Only five columns are written here, and cursorReccommendImage reads back the same five.
		database.insert("recommand", null, values);

	}

	public ArrayList<OnlineImages> getReccommend() {
		ArrayList<OnlineImages> list = new ArrayList<OnlineImages>();
		String query = "select * from recommand order by img_id desc";
		Cursor cursor = database.rawQuery(query, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			OnlineImages img = cursorReccommendImage(cursor);
			list.add(img);
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	public List<String> getReccPreview() {
		List<String> list = new ArrayList<String>();
		String query = "select pre_path from recommand order by img_id desc";
		Cursor cursor = database.rawQuery(query, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			String pre_path = cursor.getString(0);
			list.add(pre_path);
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	public int getReccomendedCount() {
		String sql = "select count(img_id) from recommand";
		int count = 0;
		try {
			Cursor cursor = database.rawQuery(sql, null);
			cursor.moveToFirst();
			count = cursor.getInt(0);
			cursor.close();
		} catch (Exception e) {
			count = 0;
		}
		return count;
	}

	public int clearReccommend() {
		// A null where clause deletes every row; the return value is how many rows were removed.
		int deleted = database.delete("recommand", null, null);
		return deleted;
	}

	// Favourites ********************************************************* //

	public long addFav(int server_id, int img_id, String pre_path,
			String img_path, String uni_path) {
		ContentValues values = new ContentValues();
		values.put("server_id", server_id);
		values.put("img_id", img_id);
		values.put("pre_path", pre_path);
		values.put("img_path", img_path);
		values.put("uni_path", uni_path);
		long id = 0;
		// id stays 0 only if insert throws, and any exception is shown to the user as "Already in
		// favourite".
		try {
		     id = database.insert("favourite", null, values);
		} catch (Exception e) {
			Toast.makeText(context, "Already in favourite",
					Toast.LENGTH_SHORT).show();
		}

		return id;
	}

	public ArrayList<OnlineImages> getFav() {
		ArrayList<OnlineImages> list = new ArrayList<OnlineImages>();
		String query = "select * from favourite order by server_id desc";
		Cursor cursor = database.rawQuery(query, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			OnlineImages img = cursorFav(cursor);
			list.add(img);
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	public void deteleFav(int id) {
		// Removes every favourite with a matching server_id, then shows the toast whether or not
		// any row matched.
		database.delete("favourite", "server_id=" + id, null);
		Toast.makeText(context, "Deleted Successfully", Toast.LENGTH_LONG)
				.show();
	}

	private OnlineImages cursorImages(Cursor cursor) {
		OnlineImages image = new OnlineImages();
		// Only img_id uses getColumnIndexOrThrow, so a result without that column throws
		// IllegalArgumentException here; the other lookups use getColumnIndex, which gives -1 for
		// an absent column.
		image.setImg_id(cursor.getInt(cursor.getColumnIndexOrThrow("img_id")));
		image.setCat_id(cursor.getInt(cursor.getColumnIndex("cat_id")));
		image.setImage(cursor.getString(cursor.getColumnIndex("img_path")));
		image.setDownload(cursor.getInt(cursor.getColumnIndex("download")));
		image.setRating(cursor.getInt(cursor.getColumnIndex("rating")));
		image.setPreview(cursor.getString(cursor.getColumnIndex("pre_path")));
		image.setUni_image(cursor.getString(cursor.getColumnIndex("uni_path")));
		image.setLang_id(cursor.getInt(cursor.getColumnIndex("lang_id")));
		image.setServer_id(cursor.getInt(cursor.getColumnIndex("server_id")));
		return image;
	}

	private CategoryImages cursorCategory(Cursor cursor) {
		CategoryImages cat_img = new CategoryImages();
		cat_img.setCat_id(cursor.getInt(cursor.getColumnIndex("cat_id")));
		cat_img.setCat_name(cursor.getString(cursor.getColumnIndex("cat_name")));
		cat_img.setLang_id(cursor.getInt(cursor.getColumnIndex("lang_id")));
		return cat_img;
	}

	private OnlineImages cursorReccommendImage(Cursor cursor) {
		OnlineImages image = new OnlineImages();
		// Reads only the five columns written by addReccommendImages; cat_id, download, rating and
		// lang_id are left unset on the returned object.
		image.setImg_id(cursor.getInt(cursor.getColumnIndex("img_id")));
		image.setServer_id(cursor.getInt(cursor.getColumnIndex("server_id")));
		image.setPreview(cursor.getString(cursor.getColumnIndex("pre_path")));
		image.setImage(cursor.getString(cursor.getColumnIndex("img_path")));
		image.setUni_image(cursor.getString(cursor.getColumnIndex("uni_path")));
		return image;
	}

	private OnlineImages cursorFav(Cursor cursor) {
		OnlineImages image = new OnlineImages();
		// Same five columns as cursorReccommendImage, matching what addFav writes into the
		// favourite table.
		image.setImg_id(cursor.getInt(cursor.getColumnIndex("img_id")));
		image.setServer_id(cursor.getInt(cursor.getColumnIndex("server_id")));
		image.setPreview(cursor.getString(cursor.getColumnIndex("pre_path")));
		image.setImage(cursor.getString(cursor.getColumnIndex("img_path")));
		image.setUni_image(cursor.getString(cursor.getColumnIndex("uni_path")));
		return image;
	}
}
