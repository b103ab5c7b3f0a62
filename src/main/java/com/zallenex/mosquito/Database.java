/*
 * Wraps one SQLite table of schedules: DbHelper creates it with an autoincrement _id and six TEXT
 * columns, and the instance methods insert, update, delete and query it. A caller builds a
 * Database, calls open() to get a writable handle, works through the methods or getDatabase(),
 * then calls close(). The handle sits in a static field, so every instance reads and writes
 * through whichever database was opened last.
 */
package com.zallenex.mosquito;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Database {
	
	public static final String KEY_ROWID = "_id";
	public static final String KEY_STARTTIME = "starttime";
	public static final String KEY_DURATION = "duration";
	public static final String KEY_REPEATON = "repeatonoff";
	public static final String KEY_ENABLE="scheduleenable";
	public static final String KEY_VIBRATE="vibrateenable";
	public static final String KEY_REPEAT = "repeatdays";
	public static final String DATABASE_TABLE_SCHEDULE = "scheduletable";
	private static final String DATABASE_NAME = "sheduledatabase";
	private static final int DATABASE_VERSION = 1;
	public DbHelper ourHelper;
	private final Context ourContext;
	
	/**
	 * Static, so it stays null until some instance's open() has run, and each later open replaces
	 * it for all instances.
	 */
	private static SQLiteDatabase ourDatabase;
	
	public SQLiteDatabase getDatabase()
	{
		return ourDatabase;
	}

	public  Database(Context in)
	{
		ourContext = in;
		ourHelper = new DbHelper(ourContext);
		
	}
	public Database open() throws SQLException
	{
		// Each open builds a fresh helper in place of the one made in the constructor.
		ourHelper = new DbHelper(ourContext);
		ourDatabase = ourHelper.getWritableDatabase();
		return this;
	}
	public void close()
	{
		ourHelper.close();
	}
	public void insert(ContentValues cv) throws SQLException
	{
		ourDatabase.insert(DATABASE_TABLE_SCHEDULE, null, cv);		
	}
	
	/**
	 * args is the WHERE clause, whose ? placeholders are filled in order from where; the result is
	 * the number of rows changed.
	 */
	public int update(ContentValues cv,String args,String[] where) throws SQLException
	{
		return ourDatabase.update(DATABASE_TABLE_SCHEDULE, cv, args,where);
		
	}
	public int delete(String args,String[] where) throws SQLException
	{
		return ourDatabase.delete(DATABASE_TABLE_SCHEDULE, args, where);
	}
	public Cursor getInfo()
	{
		// Selects all seven columns, with _id first, so the cursor can back a list adapter.
		return ourDatabase.query(DATABASE_TABLE_SCHEDULE, new String[] {KEY_ROWID, KEY_STARTTIME, KEY_DURATION, KEY_VIBRATE, KEY_ENABLE, KEY_REPEATON, KEY_REPEAT}, null, null, null, null, null);
	}
	public static class DbHelper extends SQLiteOpenHelper
	{
		public DbHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE "+DATABASE_TABLE_SCHEDULE + " ("+KEY_ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT"+", "+ KEY_STARTTIME+" TEXT"+", "+ KEY_DURATION+" TEXT"+", "+KEY_VIBRATE+" TEXT"+", "+KEY_ENABLE+ " TEXT"+", "+KEY_REPEATON + " TEXT"+", "+
					KEY_REPEAT +" TEXT"+");");
		}
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Dropping the table discards every saved schedule before onCreate rebuilds it empty.
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_SCHEDULE);
			onCreate(db);
		}
			
	}
}
