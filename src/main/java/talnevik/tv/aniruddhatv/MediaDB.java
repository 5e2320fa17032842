/*
 * A SQLite helper, at schema version 3, that keeps simple string lookups: image names to directory
 * paths, song names to a path and a resolution, key names to values, and the help ids already
 * shown. Getters return "", false or 0 when no row matches. Inserts go through insertOrThrow,
 * which logs and returns false on constraint errors such as a duplicate primary key. setKeyPath is
 * the only method that updates an existing row. The two-argument lookups join their arguments into
 * one id_song_name value.
 */
package talnevik.tv.aniruddhatv;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MediaDB extends SQLiteOpenHelper {

	private  static final String DATABASE_NAME = "MediaDB.db";

	public MediaDB(Context context) {
		// Version 3: fresh installs get the full schema from onCreate, and older databases pass
		// through onUpgrade.
		super(context, DATABASE_NAME, null, 3);
	}


	@Override
	public void onCreate(SQLiteDatabase db) {

		db.execSQL("create table images_dir (id_img_name text primary key ,dir_path text)");
		// The resolution column is part of the create statement here; databases made at older
		// versions get it from onUpgrade.
		db.execSQL("CREATE TABLE IF NOT EXISTS songss_dir (id_song_name text primary key ,dir_path text, resolution text)");
		db.execSQL("create table keys (id_key_name text primary key ,keyvalue text)");
		db.execSQL("create table helpshown (helpid TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
		// Traced: 1 to 2 runs only this block. Both 1 to 3 and 2 to 3 skip it and run the next
		// block, which creates helpshown if absent and adds the resolution column.
		if(oldVersion == 1 && newVersion == 2)
		{
			db.execSQL("CREATE TABLE IF NOT EXISTS helpshown (helpid integer)");
		}
		if(oldVersion >= 1 && newVersion > 2)
		{
			db.execSQL("CREATE TABLE IF NOT EXISTS helpshown (helpid integer)");
			db.execSQL("ALTER TABLE `songss_dir` add resolution text");
		}
	}

	/**
	 * True when at least one row has this id. helpshown has no key, so duplicate rows also give
	 * true.
	 */
	public boolean getHelpShown(String helpid)
	{
		SQLiteDatabase db=this.getReadableDatabase();

		Cursor  c=db.rawQuery("select helpid from helpshown where helpid = ?", new String[]{String.valueOf(helpid)});
		c.moveToFirst();
		int i = c.getCount();
		if(i>0 ){
			c.close();
			return true;
		}
		else {
			c.close();
			return false;
		}
	}

	/**
	 * With no primary key on helpshown, inserting an id that is already stored adds another row
	 * instead of failing.
	 */
	public boolean insertHelpShown(String helpid)
	{
		boolean state = false;
		try {
			SQLiteDatabase database = this.getWritableDatabase();
			ContentValues dataToInsert = new ContentValues();

			// Assign values for each row.
			dataToInsert.put("helpid", helpid);


			// Insert Row
			long insertId=database.insertOrThrow("helpshown", null, dataToInsert);

			if(insertId != -1)
			{
				state = true;
				Log.e("DataBase", "Post Successfully");
			}

		}
		catch (SQLException e) {
			Log.e("DataBase", e.getMessage());
		}
		return state;
	}
	/**
	 * Returns "" when the name is absent, which looks the same as a stored empty path.
	 */
	public String getImagePath(String imgname)
	{
		SQLiteDatabase db=this.getReadableDatabase();
		String dirPath = "";
		Cursor c=db.rawQuery("select dir_path from images_dir where id_img_name=?", new String[]{String.valueOf(imgname)});
		c.moveToFirst();
		int size = c.getCount();
		if(size > 0)
		{
			dirPath = c.getString(0);

		}
		if (c != null)
			c.close();
		return dirPath;
	}

	public String getSongPath(String songname)
	{
		SQLiteDatabase db = this.getReadableDatabase();
		String dirPath = "";
		Cursor c = db.rawQuery("select dir_path from songss_dir where id_song_name=?", new String[]{String.valueOf(songname)});
		c.moveToFirst();
		int size = c.getCount();
		if(size > 0)
		{
			dirPath = c.getString(0);
		}
		if(c != null)
			c.close();
		return dirPath;
	}


	/**
	 * True when a row exists for the name, whatever its path holds.
	 */
	public boolean isSongPresent(String songname){
		boolean sta=false;
		SQLiteDatabase db=this.getReadableDatabase();


		Cursor c=db.rawQuery("select dir_path from songss_dir where id_song_name=?", new String[]{String.valueOf(songname)});
		c.moveToFirst();
		int size=c.getCount();
		if(size>0){
			sta=true;
		}
		if(c!=null)
			c.close();
		else
			sta=false;
		return sta;


	}

	public String getKey(String keyname)
	{
		SQLiteDatabase db=this.getReadableDatabase();
		String key="";
		Cursor c=db.rawQuery("select keyvalue from keys where id_key_name=?", new String[]{String.valueOf(keyname)});
		c.moveToFirst();
		int i=c.getCount();
		if(i>0)
			key=c.getString(0);

		if(c!=null)
			c.close();

		return key;

	}


	/**
	 * id_img_name is the primary key, so an existing name makes insertOrThrow throw. The old path
	 * stays and the method returns false.
	 */
	public  boolean setImagePath(String image_name,String dir_path)
	{
		boolean state = false;
		try {
			SQLiteDatabase database = this.getWritableDatabase();
			ContentValues dataToInsert = new ContentValues();

			// Assign values for each row.
			dataToInsert.put("id_img_name", image_name);
			dataToInsert.put("dir_path", dir_path);

			// Insert Row
			long insertId=database.insertOrThrow("images_dir", null, dataToInsert);

			if(insertId != -1)
			{
				state = true;
				Log.e("DataBase", "Post Successfully");
			}

		}
		catch (SQLException e) {
			Log.e("DataBase", e.getMessage());
		}
		return state;
	}

	/**
	 * An existing song name fails the same way, so replacing an entry needs deleteSongPath first.
	 */
	public  boolean setSongPath(String song_name,String dir_path,String resolution)
	{
		boolean state = false;
		try {
			SQLiteDatabase database = this.getWritableDatabase();
			ContentValues dataToInsert = new ContentValues();

			// Assign values for each row.
			dataToInsert.put("id_song_name", song_name);
			dataToInsert.put("dir_path", dir_path);
			dataToInsert.put("resolution", resolution);


			// Insert Row
			long insertId=database.insertOrThrow("songss_dir", null, dataToInsert);

			if(insertId != -1)
			{
				state = true;
				Log.e("DataBase", "Post Successfully");
			}

		}
		catch (SQLException e) {
			Log.e("DataBase", e.getMessage());
		}
		return state;
	}



	public  boolean deleteSongPath(String songname)
	{
		boolean state = false;
		try {
			SQLiteDatabase database = this.getWritableDatabase();
			// The return is a row count, so 0 still counts as success.
			long insertId = database.delete("songss_dir", "id_song_name = ?", new String[]{String.valueOf(songname)});


			// delete reports a row count and does not return -1, so only an SQLException leads to
			// false.
			if(insertId != -1)
			{
				state = true;
				Log.e("DataBase", "Post Successfully");
			}

		}
		catch (SQLException e) {
			Log.e("DataBase", e.getMessage());
		}
		return state;
	}


	/**
	 * Used only by setKeyPath to choose between update and insert.
	 */
	private  boolean isKeyPathPresent(String keyname)
	{
		boolean sta=false;
		SQLiteDatabase db=this.getReadableDatabase();


		Cursor c=db.rawQuery("select keyvalue from keys where id_key_name=?", new String[]{String.valueOf(keyname)});
		c.moveToFirst();
		int size=c.getCount();
		if(size>0){
			sta=true;

		}
		if(c!=null)
			c.close();
		else
			sta=false;
		return sta;
	}

	/**
	 * Acts as an upsert: the first call for a name inserts a row, and later calls overwrite
	 * keyvalue in place.
	 */
	public  boolean setKeyPath(String keyname,String value)
	{
		boolean state = false;

		if(isKeyPathPresent(keyname))
		{
			try {
				SQLiteDatabase database = this.getWritableDatabase();
				ContentValues dataToInsert = new ContentValues();
				dataToInsert.put("keyvalue", value);
				int k = database.update("keys", dataToInsert,  "id_key_name=?" , new String[]{String.valueOf(keyname)});

				// update returns the number of rows changed, so this is true unless an
				// SQLException is thrown.
				if( k != -1)
				{
					state = true;
					Log.d("DataBase", "Updated Successfully");
				}

			}
			catch (SQLException e) {
				Log.e("DataBase", e.getMessage());
			}

		}else
		{
			try {
				SQLiteDatabase database = this.getWritableDatabase();
				ContentValues dataToInsert = new ContentValues();


				dataToInsert.put("id_key_name", keyname);
				dataToInsert.put("keyvalue", value);

				// Insert Row
				long insertId=database.insertOrThrow("keys", null, dataToInsert);

				if(insertId != -1)
				{
					state = true;
					Log.e("DataBase", "Post Successfully");
				}

			}
			catch (SQLException e) {
				Log.e("DataBase", e.getMessage());
			}
		}

		return state;

	}
	//***************Lookups keyed by two joined parts of the song name********************//

	public int getSongStatus(String songname, String resolution)
	{
		// The key is songname joined with resolution, so ("song", "720") looks up "song720".
		// Returns 0 when no row matches.
		SQLiteDatabase db = this.getReadableDatabase();
		int status = 0;
		Cursor c = db.rawQuery("select status from songss_dir where id_song_name=?", new String[]{songname+resolution});
		c.moveToFirst();
		int size = c.getCount();
		if(size > 0)
		{
			status = c.getInt(0);
		}
		if(c != null)
			c.close();
		return status;
	}

	/**
	 * The key is songname joined with songId, so ("abc", "12") and ("ab", "c12") both look up
	 * "abc12".
	 */
	public String getSongPath(String songname, String songId)
	{
		SQLiteDatabase db = this.getReadableDatabase();
		String dirPath = "";
		Cursor c = db.rawQuery("select dir_path from songss_dir where id_song_name=?", new String[]{songname+songId});
		c.moveToFirst();
		int size = c.getCount();
		if(size > 0)
		{
			dirPath = c.getString(0);
		}
		if(c != null)
			c.close();
		return dirPath;
	}

	/**
	 * Uses the same joined key as the overload above and returns "" when no row matches.
	 */
	public String getSongResolution(String songname, String songId)
	{
		SQLiteDatabase db = this.getReadableDatabase();
		String resol = "";
		Cursor c = db.rawQuery("select resolution from songss_dir where id_song_name=?", new String[]{songname+songId});
		c.moveToFirst();
		int size = c.getCount();
		if(size > 0)
		{
			resol = c.getString(0);
		}
		if(c != null)
			c.close();
		return resol;
	}

}
