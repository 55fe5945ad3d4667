/*
 * Opens the SQLite database and manages two tables in it: one of QR card rows filtered by a flag
 * column, and one of advertisement rows with a picture name and app URL. The database and both
 * tables are created on first open. Each query or change opens a readable or writable handle
 * through the helper.
 */
package com.mivovia.imadeface.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Madeface_db extends SQLiteOpenHelper {

	public static final String DATABASE_NAME = "QR_DataBase";
	public static final String TABLE_NAME = "QRCardTable";
	public static final String _ID = "_id";
	public static final String PICNAME = "picName";
	public static final String QRCHAR = "qrChar";
	public static final String ISMYFLAG = "isMyFlag";
	public static final String TABLE_LOCAL_ADV = "NetPic_Table";
	public Madeface_db(Context context) {
		// Schema version 1; raising this number makes the helper call onUpgrade.
		super(context, DATABASE_NAME, null, 1);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Columns are _id, picName, qrChar, platform and isMyFlag; select_Data reads only the
		// first three.
		String sql = "create table " + TABLE_NAME
				+ "( " + _ID + " integer primary key, "+PICNAME+" text,"+QRCHAR+" text,platform text,"+ISMYFLAG+" integer"+")";
		String net_sql = "create table " + TABLE_LOCAL_ADV
				+ "( " + _ID + " integer primary key, netPicname text,appUrl text)";
		db.execSQL(net_sql);
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	/*select all rows with the given flag, newest first*/
	public Cursor select_Data(Integer isMyFlag){
		SQLiteDatabase sql_data = this.getReadableDatabase();
		// The flag is joined straight into the selection text; a null flag gives isMyFlag=null,
		// which matches no rows in SQL, and rows come back highest _id first.
		return sql_data.query(TABLE_NAME, new String[]{_ID,PICNAME,QRCHAR}, ISMYFLAG+"="+isMyFlag,
					null, null, null, " "+_ID+" DESC");
		
	}
	
	/*insert data to table*/
	public int Insert_Data(ContentValues values){
		
		SQLiteDatabase sql = this.getWritableDatabase();
		// SQLiteDatabase.insert returns the new row id, or -1 on failure, and this narrows it to
		// int.
		return (int) sql.insert(TABLE_NAME, "other", values);
	}

	/*close database*/
	public void Close_db(){
		SQLiteDatabase sql = this.getReadableDatabase();
		sql.close();
	}
	
	/*delete the row with the given id*/
	public Boolean Delect_Data(int id){
		Boolean deleted=false;
		SQLiteDatabase sb=this.getWritableDatabase();		
		String where="_id= ?";
		String[] whereValue={Integer.toString(id)};
		// _id is the primary key, so at most one row can match, and true means exactly that row
		// was removed.
		int num=sb.delete(TABLE_NAME, where, whereValue);
		if(num==1){
			deleted=true;
		}
		return deleted;		 
	}
	
	/*select the local advertisement data from db*/
	public Cursor select_local_Adv_Data(){
		SQLiteDatabase sql_data = this.getReadableDatabase();
		// No selection or ordering, so every advertisement row is returned in the database's own
		// order.
		return sql_data.query(TABLE_LOCAL_ADV, new String[]{_ID,"netPicname","appUrl"}, null,
					null, null, null, null);
		
	}
	
	/*insert the local advertisement data to db table*/
	public int Insert_local_Adv_Data(ContentValues values){
		
		SQLiteDatabase sql = this.getWritableDatabase();
		return (int) sql.insert(TABLE_LOCAL_ADV, "null", values);
		
	}
	
	/*delete data from local advertisement table*/
	public Boolean Delect_local_adv(){
		SQLiteDatabase sb=this.getWritableDatabase();
		Boolean deleted=false;
		// A null where clause removes every row and returns the count; an already empty table
		// gives 0 and so false.
		int num=sb.delete(TABLE_LOCAL_ADV, null, null);
		if(num>0){
			deleted=true;
		}
		return deleted;		 
	}
}
