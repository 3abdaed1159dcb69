/*
 * Reads and writes an SQLite database obtained from SQLHelper, covering the tables sms_table,
 * category_table, fav_table, user_sms and datastats. openDatabse must run before any other method,
 * because it is the only place that assigns database; closeDatabse closes the helper. Query
 * methods walk a cursor and turn each row into an SMS, Category or Favourites object through
 * private mappers that look columns up by name, so every query feeding a mapper must select all of
 * the columns it reads. Rows in datastats are keyed by day, month and year and hold a data amount,
 * which getTotal and getMonthUsage add up.
 */
package com.evbevia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class ConnectionMonitor {
	
	private  SQLHelper dbhelper;
	/**
	 * Stays null until openDatabse runs; every query and update below dereferences it.
	 */
	private SQLiteDatabase database;
	
	/**
	 * Used as the projection in addtoFavourites, so it must name every column that
	 * cursorToFavourites reads.
	 */
	private String[] fav_cols = {"fav_lang","fav_id",
			"fav_sms","sms_id","cat_id","category"};
	
	/**
	 * Projection for addtoSMS; it covers each column cursorToSMS reads.
	 */
	private String[] sms_cols = {"lang_id","sms_id","sms",
			"cat_id","bookmark"};
	
	private String[] cat_cols = {"lang_id","cat_id","category",
			"hide","clicks"};
	
	private String[] user_cols = {"sms_id","sms",
			"lang_id","cat_id"};
	
	private Context context;
	
	public ConnectionMonitor(Context context) {
		
		dbhelper = new SQLHelper(context);
		this.context = context;
	}
	
	public void openDatabse() throws SQLException{
		
		database = dbhelper.getWritableDatabase();
	}
	
	public void closeDatabse() throws SQLException{
		
		dbhelper.close();
	}
	
	/**
	 * max() is an aggregate, so the query returns exactly one row even on an empty table, and
	 * moveToFirst always finds it.
	 */
	public int getLastSMS(){
		
		Cursor cursor = database.rawQuery("select max(sms_id) from sms_table", null);
		
		cursor.moveToFirst();
		
		int lindex = cursor.getInt(0);
		
		cursor.close();
		
		System.out.println(lindex);
		
		return(lindex);
	}
	
	public int getLastCategory(){
		
		Cursor cursor = database.rawQuery("select max(cat_id) from category_table", null);
		
		cursor.moveToFirst();
		
		int lindex = cursor.getInt(0);
		
		cursor.close();
		
		System.out.println(lindex);
		
		return(lindex);
	}
	
	
	/**
	 * Deletes every category row with this id and returns true whenever the delete call does not
	 * throw, including when no row matched.
	 */
	public boolean checkCopyCategory(int cat_id){
		
		try {
			
			database.delete("category_table", "cat_id=?", new String[]{String.valueOf(cat_id)});
			
			return true;
			
		} catch (Exception e) {
			
			e.printStackTrace();
			
			return false;
		}
		
	}
	
	
	/**
	 * Like checkCopyCategory, but for sms_table, with the id concatenated into the where clause;
	 * zero matched rows still gives true.
	 */
	public boolean checkCopy(int sms_id){
		
		try {
			
			database.delete("sms_table", "sms_id="+sms_id, null);
			
			return true;
			
		} catch (Exception e) {
			
			e.printStackTrace();
			
			return false;
		}
		
	}
	
	public List<Category> getCategories(){
		
		List<Category> catlist = new ArrayList<Category>();
		
        
        // cursorToCategory reads every category column, so all of them are selected
        Cursor cursor = database.rawQuery("select cat_id,category"+
        		",on_top,lang_id,hide,clicks from category_table"+
        		" where cat_id > 130"+" order by on_top desc,cat_id desc", null);
        
        // On an empty result, isAfterLast is true right after moveToFirst, so the loop body never
        // runs and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
        	
        	Category cat = cursorToCategory(cursor);
        	catlist.add(cat);
            cursor.moveToNext();
        }
        
        // Make sure to close the cursor
        cursor.close();
		
		return catlist;
	}
	
	
	/**
	 * The new row is read back by comparing fav_id with the value insert returned, which is the
	 * new row id, or -1 if the insert failed.
	 */
	public Favourites addtoFavourites(String fav,int sms_id,int lang,int cat_id,String category){
		
		ContentValues values = new ContentValues();
		values.put("fav_lang", lang);
		values.put("fav_sms", fav);
		values.put("sms_id", sms_id);
		values.put("cat_id",cat_id);
		values.put("category", category);
		
		long newid = database.insert("fav_table", null, values);
		
		Cursor cursor = database.query("fav_table",
		        fav_cols, "fav_id" + "=" + newid, null, null, null, null);
		          
		cursor.moveToFirst();
		
		Favourites newfav = cursorToFavourites(cursor);
		cursor.close();
		
		System.out.println("Added to favourites !");
		
		return newfav;
	}
	
	/**
	 * The caller supplies sms_id and bookmark starts at 0. The read-back compares sms_id with the
	 * row id returned by insert, not with the sms_id argument.
	 */
	public SMS addtoSMS(int lang_id,String sms,int cat_id,int sms_id){
		
		ContentValues values = new ContentValues();
		
		values.put("lang_id", lang_id);
		values.put("cat_id",cat_id);
		values.put("sms",sms);
		values.put("bookmark",0);
		values.put("sms_id", sms_id);
		
		long newid = database.insert("sms_table", null, values);
		
		Cursor cursor = database.query("sms_table",
		        sms_cols, "sms_id" + "=" + newid, null, null, null, null);
		          
		cursor.moveToFirst();
		
		SMS newsms = cursorToSMS(cursor);
		
		cursor.close();
		
		System.out.println("Added to SMS !");
		
		return newsms;
		
	}
	
public List<SMS> getSearch(String s){
		
		List<SMS> searchlist = new ArrayList<SMS>();
		
		// Wrapping the text in % makes LIKE match anywhere inside the value, so "love" becomes
		// "%love%".
		String pattern = "%"+s+"%";
        
        // The same pattern is bound to both placeholders. An SMS matches if its own text contains
        // the pattern, or if the name of its category does.
        Cursor cursor =  database.rawQuery
			  ("select * from sms_table where sms like ?"
			   +" or cat_id in (select cat_id from category_table"+
			   " where category like ?)", new String[]{pattern, pattern});
        
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
        	
        	SMS quote = cursorToSMS(cursor);
        	
            searchlist.add(quote);
            cursor.moveToNext();
        }
        
        // Make sure to close the cursor
        cursor.close();
        
        return searchlist;
	}
	
	/**
	 * A new category starts visible (hide=0) with zero clicks. The id comes from the caller, and
	 * the result of insert is not checked.
	 */
	public void addtoCategory(int lang_id,String catname,int cat_id,int on_top){
		
		ContentValues values = new ContentValues();
		
		values.put("lang_id", lang_id);
		values.put("hide", 0);
		values.put("category", catname);
		values.put("clicks",0);
		values.put("cat_id", cat_id);
		values.put("on_top", on_top);
		
		
		database.insert("category_table", null, values);
		
		System.out.println("Added to Category !");
		

		
	}
	
	public List<Favourites> getAllFavourites() {
        List<Favourites> favlist = new ArrayList<Favourites>();

        Cursor cursor = database.rawQuery
        		  ("select * from fav_table",
        		   null);
        
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
        	
        	Favourites fav = cursorToFavourites(cursor);
        	
        	favlist.add(fav);
        	
            cursor.moveToNext();
        }
        
        // Make sure to close the cursor
        cursor.close();
        return favlist;
    }
	
/**
 * Returns only the visible categories of one language, most-clicked first; updateClicks drives
 * that order.
 */
public List<Category> getAllCategory(int lang_id) {
        
        List<Category> catlist = new ArrayList<Category>();

        Cursor cursor = database.rawQuery
        		  ("select * from category_table where "+
        		   "lang_id="+lang_id+" and hide=0"+" ORDER BY "+
        		   "clicks desc",
        		   null);
        
        cursor.moveToFirst();
        
        while (!cursor.isAfterLast()) {
        	
        	Category cat = cursorToCategory(cursor);
        	
        	catlist.add(cat);
        	
            cursor.moveToNext();
        }
        
        // Make sure to close the cursor
        cursor.close();
        return catlist;
    }
	
	
	/**
	 * Newest first by sms_id within a single category.
	 */
	public List<SMS> getAllSms(int cat_id) {
		
        
        List<SMS> smslist = new ArrayList<SMS>();

        Cursor cursor = database.rawQuery
        		  ("select * from sms_table where cat_id="+
        		    cat_id+" order by sms_id desc",null);
        
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
        	
        	SMS sms = cursorToSMS(cursor);
        	
        	smslist.add(sms);
        	
            cursor.moveToNext();
        }
        
        // Make sure to close the cursor
        cursor.close();
        return smslist;
    }

public List<SMS> getAllSms() {
	
    
    List<SMS> smslist = new ArrayList<SMS>();

    Cursor cursor = database.rawQuery
    		  ("select * from sms_table",null);
    
    cursor.moveToFirst();
    while (!cursor.isAfterLast()) {
    	
    	SMS sms = cursorToSMS(cursor);
    	
    	smslist.add(sms);
    	
        cursor.moveToNext();
    }
    
    // Make sure to close the cursor
    cursor.close();
    return smslist;
}
	
	/**
	 * Assumes the id exists. With no matching row, the column reads in cursorToSMS run on an empty
	 * cursor and throw.
	 */
	public  SMS getSMS(int sms_id){
		
	      Cursor cursor = database.rawQuery
	      		  ("select * from sms_table where sms_id="+sms_id,
	      		   null);
	      
	      cursor.moveToFirst();
	      
	      SMS sms = cursorToSMS(cursor);
	      
	      cursor.close();
	      
	      return sms;
	      
	}
	
	/**
	 * Reads the first column of the first row without checking moveToFirst, so an unknown cat_id
	 * throws instead of returning null.
	 */
	public String getCat(int cat_id){
		
		
	      Cursor cursor = database.rawQuery
	      		  ("select category from category_table where cat_id="+cat_id,
	      		   null);
	      
	      cursor.moveToFirst();
	      
	      String catname = cursor.getString(0);
	      
	      cursor.close();
	      
	      return catname;
	      
	}
	
	/**
	 * Clears the bookmark on every SMS in the category first, then sets it on one row, which
	 * leaves at most one bookmarked SMS per category when sms_id belongs to catid. Reversing the
	 * two steps would wipe out the new bookmark. Example: if 7 was bookmarked and addBookmark(9,
	 * catid) runs, 7 becomes 0 and 9 becomes 1.
	 */
	public boolean addBookmark(int sms_id,int catid){
		
	    String clearbook = "update sms_table set "+
		"bookmark=0"+" where cat_id="+catid;
		
		database.execSQL(clearbook);
		
		ContentValues values = new ContentValues();
		
		values.put("bookmark",1);
		
		database.update("sms_table", values, "sms_id="+sms_id, null);
		
		return true;
	}
	
	public List<Category> getDefaultCategory(){
		
		List<Category> catlist = new ArrayList<Category>();

        Cursor cursor = database.rawQuery
        		  ("select * from category_table ORDER BY "+
        		   "lang_id",
        		   null);
        
        cursor.moveToFirst();
        
        while (!cursor.isAfterLast()) {
        	
        	Category cat = cursorToCategory(cursor);
        	
        	catlist.add(cat);
        	
            cursor.moveToNext();
        }
        
        // Make sure to close the cursor
        cursor.close();
        return catlist;
	}
	
	/**
	 * getAllCategory lists only rows where hide is 0, so any other value removes the category from
	 * that list.
	 */
	public boolean hideCategory(int cat_id,int hide){
		
		ContentValues values = new ContentValues();
		
		values.put("hide",hide);
		
		database.update("category_table", values, "cat_id="+cat_id, null);
		
		return true;
	}
	
	/**
	 * Any exception is caught and logged, so callers get no signal that the update failed; update
	 * returns the number of rows changed, and that count is printed.
	 */
	public void updateOnTop(int cat_id,int on_top){
		
		ContentValues values = new ContentValues();
		
		values.put("on_top",on_top);
		
		try {
			
			int res = database.update("category_table", values, "cat_id="+cat_id, null);
			
			System.out.println("Category updated "+res);
			
		} catch (Exception e) {
			System.out.println("Failed to update category");
		}
		
	}
	
	/**
	 * Collects the ids of categories marked on_top=1. If the query throws, the list gathered up to
	 * that point is returned, which may be empty.
	 */
	public List<Integer> getTopCat(){
		
		List<Integer> catlist = new ArrayList<Integer>();
		
		
		try {
			
			String sql = "select cat_id"+
					" from category_table"+
					" where on_top=1";
			
			Cursor cursor = database.rawQuery(sql,null);
			
			cursor.moveToFirst();
			
	        while (!cursor.isAfterLast()) {
	        	
	        	int cat = cursor.getInt(0);
                
	        	catlist.add(cat);
	        	
	            cursor.moveToNext();
	        }
	        
	        // Make sure to close the cursor
	        cursor.close();
			
			
		} catch (Exception e) {
			
			e.printStackTrace();
			
		}
		
		return catlist;
		
	}
	
	/**
	 * Maps the row the cursor currently points at; the caller must position the cursor on a valid
	 * row first.
	 */
	private SMS cursorToSMS(Cursor cursor) {
		
		SMS sms = new SMS();
		
		sms.setSms_id(cursor.getInt(cursor.getColumnIndex("sms_id")));
		sms.setCat_id(cursor.getInt(cursor.getColumnIndex("cat_id")));
		sms.setLang_id(cursor.getInt(cursor.getColumnIndex("lang_id")));
		sms.setSms(cursor.getString(cursor.getColumnIndex("sms")));
		sms.setBookmark(cursor.getInt(cursor.getColumnIndex("bookmark")));
	    
	   return sms;
	    
	  }
	
	  
	  /**
	   * Reads on_top as well, which is why getCategories selects that column explicitly.
	   */
	  private Category cursorToCategory(Cursor cursor) {
		  
		    Category cat = new Category();
		  
		    cat.setCat_id(cursor.getInt(cursor.getColumnIndex("cat_id")));
		    cat.setCategory(cursor.getString(cursor.getColumnIndex("category")));
		    cat.setOn_top(cursor.getInt(cursor.getColumnIndex("on_top")));
		    cat.setLang_id(cursor.getInt(cursor.getColumnIndex("lang_id")));
		    cat.setHide(cursor.getInt(cursor.getColumnIndex("hide")));
		    cat.setClicks(cursor.getInt(cursor.getColumnIndex("clicks")));
		    
		   return cat;	
	  }
	  
	  private Favourites cursorToFavourites(Cursor cursor) {
		  
		    Favourites fav = new Favourites();
		    
		    fav.setLang(cursor.getInt(cursor.getColumnIndex("fav_lang")));
		    fav.setFav_id(cursor.getInt(cursor.getColumnIndex("fav_id")));
		    fav.setFav_sms(cursor.getString(cursor.getColumnIndex("fav_sms")));
		    fav.setSms_id(cursor.getInt(cursor.getColumnIndex("sms_id")));
		    fav.setCat_id(cursor.getInt(cursor.getColumnIndex("cat_id")));
		    fav.setCategory(cursor.getString(cursor.getColumnIndex("category")));
		    
		   return fav;
	    
	  }
	  
	  /**
	   * Deletes by concatenating the id into the where clause and returns true whatever the number
	   * of rows removed.
	   */
	  public boolean deleteFavourite(Integer index) {
	      
		  database.delete("fav_table", "fav_id" + 
				  "=" + index, null);
	      
		  return true;
	  }
	
	  public boolean deleteUserSMS(int index) {
	      
		  database.delete("user_sms", "sms_id" + 
				  "=" + index, null);
	      
		  return true;
	  }
	  
	  /**
	   * Removes the category and every SMS filed under it. Favourites that carry the same cat_id
	   * stay in fav_table.
	   */
	  public boolean deleteCategory(Integer index) {
	      
		  database.delete("category_table", "cat_id" + 
				  "=" + index, null);
	      
		  database.delete("sms_table", "cat_id" + 
				  "=" + index, null);
		  
		  return true;
		  
	  }
	  
	 /**
	  * Checks for a row matching the exact day, month and year, which tells a caller whether
	  * updateData or insertData applies to that date.
	  */
	 public  boolean checkMonth(int d,int m,int y) { 
		  
		 boolean flag=false;
		
		 Cursor c= database.rawQuery("select * from datastats" +
				 " where day="+ d +" and month ="+
				 m +" and year ="+ y , null);
		 
		if(c.moveToFirst()) {
			 
			 flag=true;
		 }
		c.close();
		return flag;
	  } 
	 
	 /**
	  * Replaces the stored amount rather than adding to it: a row holding 300 updated with 50 ends
	  * at 50, not 350.
	  */
	 public boolean updateData(int day,int m,int y, long d) {       
		 
		   ContentValues values = new ContentValues();
	       values.put("data",d);
	       database.update("datastats",
	     values,"day="+day+" and month="+m+" and year="+y,null);
	       return true;
		  
	  }  
	 
	 /**
	  * Does not check for an existing row for the same date, so calling it twice adds a duplicate
	  * that the sums count twice.
	  */
	 public boolean insertData(int day,int m,int y, long d) {
		 
		 ContentValues values =new ContentValues();
		 
		 values.put("day",day);
		 values.put("month",m);
		 values.put("year",y);
		 values.put("data",d);
		 
		 database.insert("datastats", null, values);
		  
		 boolean flag = true;
		 
		  System.out.println("Details inserted");
		  System.out.println("Flag value"+flag);
		
		 
		 return flag;
	 }
	 
	  /**
	   * A sum query returns one row, so the default of -1 survives only if the cursor comes back
	   * with no row at all.
	   */
	  public long getTotal(){
			
		 long total = -1;
		  
		 Cursor c= database.rawQuery("select sum(data) from datastats", null);
	     
		  if (c.moveToFirst()) {
			  
			  total= c.getLong(0);
			  
			  System.out.println("Total Data Used"+total);

		  }
	  
		  c.close(); 
		  
		  return total;		  

	  }
	  
	  /**
	   * Adds up every day stored for month m of year y; rows of 100 and 250 give 350.
	   */
	  public long getMonthUsage(int m,int y){
		  
			long mtotal=0;
			 
			Cursor c=database.rawQuery("select sum(data) from datastats where month="+m+" and year="+y,null);
			 
			 if(c.moveToFirst()){
				 System.out.println("Cursor Count "+c.getCount());
				 mtotal=c.getLong(0);
				 System.out.println("Data for month "+mtotal);
				 System.out.println("Month "+m);
				 System.out.println("Year "+y);
			 }
			 c.close();
			
			
		 return mtotal;
		}
	  
	  /**
	   * Reads the current count, adds one in Java and writes it back, so 4 clicks becomes 5. The
	   * read and the write are separate statements, and an unknown cat_id throws when the empty
	   * cursor is mapped.
	   */
	  public boolean updateClicks(int cat_id){
		     
		      Cursor c= database.rawQuery("select * from category_table"+
		    		  " where cat_id="+cat_id, null);
		      
		      c.moveToFirst();
		      
		      Category cat = cursorToCategory(c);
		      
		      c.close();
		      
		      int click = cat.getClicks();
		      
		     click++;
		     
			 ContentValues values =new ContentValues();
			 
			 values.put("clicks",click);
			 
			 database.update("category_table", values, "cat_id="+cat_id,null);
			  
			 return true;
			 
		 }
	  
}
