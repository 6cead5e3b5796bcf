/*
 * Keeps a local SQLite cache of store rows, each an id with a count, plus a news table of seen
 * ids. Every public method opens the writable database itself and closes it before returning, so
 * callers can chain calls without managing connections. addOrupdate builds on queryOne, add and
 * update to merge counts. The deleteList, deleteinList and deleteInList methods trim the store
 * table against a list of ids.
 */
package com.pelnodor.yugou.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelnodor.yugou.entity.product.Store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SqliteHelper extends SQLiteOpenHelper{


	public List<Store> queryAll(){
		SQLiteDatabase db=getWritableDatabase();
		List<Store> lisStores=new ArrayList<>();
		String sql="select * from store";
		// Column 0 is storeId and column 1 is storeNum, matching the order in onCreate.
		Cursor cursor=db.rawQuery(sql,null);
		while(cursor.moveToNext()){
			Store store=new Store();
			store.setId(cursor.getInt(0));
			store.setNum(cursor.getInt(1));
			lisStores.add(store);
		}
		cursor.close();
		db.close();
		return lisStores;
	}

	public Map<Integer,Store> queryMap(){
		SQLiteDatabase db=getWritableDatabase();
		Map<Integer,Store> mapStores = new HashMap<>();
		String sql="select * from store";
		Cursor cursor=db.rawQuery(sql,null);
		while(cursor.moveToNext()){
			Store store= new Store();
			store.setId(cursor.getInt(0));
			store.setNum(cursor.getInt(1));
			// The table has no unique key, so for duplicate ids a later row replaces an earlier
			// one in the map.
			mapStores.put(store.getId(),store);
		}
		cursor.close();
		db.close();
		return mapStores;
	}

	public Store queryOne(Store store){
		SQLiteDatabase db=getWritableDatabase();
		Store stores=null;
		String sql="select * from store where storeId=?";
		String id=""+store.getId();
		String[] strings={id};
		Cursor cursor=db.rawQuery(sql,strings);
		// Returns null when no row matches; if several rows share the id, the last one read wins.
		while(cursor.moveToNext()){
			stores=new Store(0,0);
			stores.setId(cursor.getInt(0));
			stores.setNum(cursor.getInt(1));
		}
		cursor.close();
		db.close();
		return stores;
	}

	public boolean queryOne(String newId){
		boolean isStores=true;
		SQLiteDatabase db=getWritableDatabase();
		String sql="select * from news where newId=?";
		String id=""+newId;
		String[] strings={id};
		Cursor cursor=db.rawQuery(sql,strings);
		// Only the existence of a news row is checked; isLook is not read.
		if(!cursor.moveToNext()){
			isStores=false;
		}
		cursor.close();
		db.close();
		return isStores;
	}

	/**
	 * Counts accumulate: with 2 stored and 3 incoming for the same id, the row is updated to 5.
	 * queryOne closes the database before add or update reopens it.
	 */
	public void addOrupdate(Store store){
		Store sto=queryOne(store);
		if(sto==null){
			add(store);
		}else{
			update(new Store(store.getId(),store.getNum()+sto.getNum()));
		}
	}

	public void add(Store store){
		SQLiteDatabase db=getWritableDatabase();
		String table="store";
		ContentValues content=new ContentValues();
		content.put("storeId",store.getId());
		content.put("storeNum",store.getNum());
		db.insert(table,null,content);
		db.close();
	}

	public void add(String newId){
		SQLiteDatabase db=getWritableDatabase();
		String table="news";
		ContentValues content=new ContentValues();
		content.put("newId",newId);
		content.put("isLook",1);
		db.insert(table,null,content);
		db.close();
	}

	public void add(List<Store> list){
		SQLiteDatabase db=getWritableDatabase();
		String table="store";
		// One ContentValues is reused, and each put overwrites the previous row's values before
		// the insert.
		ContentValues content=new ContentValues();
		for (Store s:list){
			content.put("storeId",s.getId());
			content.put("storeNum",s.getNum());
			db.insert(table,null,content);
		}
		db.close();
	}

	public void update(Store sotre){
		SQLiteDatabase db=getWritableDatabase();
		String table="store";
		ContentValues content=new ContentValues();
		content.put("storeNum",sotre.getNum());
		String whereClause="storeId=?";
		String[] whereArgs={sotre.getId()+""};
		// Every row carrying this storeId gets the new count.
		db.update(table, content, whereClause, whereArgs);
		db.close();
	}

	public void delete(Store store){
		SQLiteDatabase db=getWritableDatabase();
		String sql="delete from store where storeId="+store.getId();
		db.execSQL(sql);
		db.close();
	}

	/**
	 * Arguments pass straight to SQLiteOpenHelper, which calls onCreate or onUpgrade based on
	 * version.
	 */
	public SqliteHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Neither table has a primary key, so repeated inserts create duplicate rows.
		String sql="create table store(storeId integer,storeNum integer)";
		db.execSQL(sql);
		sql="create table news(newId integer,isLook integer)";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String sql="create table news(newId integer,isLook integer)";
		db.execSQL(sql);
		// Upgrading discards all store rows and recreates the empty table.
		sql="drop table  store";
		db.execSQL(sql);
		sql="create table store(storeId integer,storeNum integer)";
		db.execSQL(sql);
	}

	public void deleteList(List<Integer> newId){
		String sql="";
		SQLiteDatabase db=getWritableDatabase();
		if(newId.size()!=0){
			String str="";

			// Builds a comma-separated list, for example [3, 7] becomes "3,7" with no trailing
			// comma.
			for (int i=0;i<newId.size();i++){
				if(i==newId.size()-1){
					str+=String.valueOf(newId.get(i));
					break;
				}
				str+=String.valueOf(newId.get(i))+",";
			}
			// Keeps only the listed ids; with an empty list the else branch removes every row.
			sql="delete from store where storeId not in ("+str+")";
			db.execSQL(sql);
			db.close();
		}else{
			sql="delete from store";
			db.execSQL(sql);
			db.close();
		}
	}

	public void deleteAll(){
		String sql="";
		SQLiteDatabase db=getWritableDatabase();
		sql="delete from store";
		db.execSQL(sql);
		db.close();
	}

	public void deleteinList(List<Integer> newId){
		String sql="";
		SQLiteDatabase db=getWritableDatabase();
		if(newId.size()!=0){
			String str="";
			
			for (int i=0;i<newId.size();i++){
				if(i==newId.size()-1){
					str+=String.valueOf(newId.get(i));
					break;
				}
				str+=String.valueOf(newId.get(i))+",";
			}
			// Removes exactly the listed ids, for example "delete ... in (3,7)".
			sql="delete from store where storeId  in ("+str+")";
			db.execSQL(sql);
			db.close();
		}else{
			sql="delete from store";
			db.execSQL(sql);
		}
	}

	public void deleteInList(List<Integer> newId){
		// Issues one delete per id, opening and closing the database each time; the 0 count is
		// ignored by delete.
		for(Integer i:newId){
			delete(new Store(i,0));
		}
	}
}
