package com.jalratra.MyAllHdMovies.Utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * One SQLite file with five tables. History, liked and saved share the same six columns. Requests
 * keeps only id, title, url and date. Categories has its own layout.
 */
public class VideoHistory extends SQLiteOpenHelper {
public static final String DATABASE="HISTORY_DB";

/**
 * Field initializers run after super(...), so the name and version are already set. Opening here
 * creates the tables on first use, and every method shares this one handle.
 */
SQLiteDatabase database=getWritableDatabase();
        //database tables here
        public static final String TABLE_HISTORY="HISTORY";
        public static final String TABLE_LIKED="LIKED";
        public static final String TABLE_SAVED="SAVED";
        public static final String TABLE_CATEGORIES="CATEGORIES";
        public static final String TABLE_REQUESTS="REQUESTS";

        //columns of the table and their names
        public static final String COL_1="ID";
        public static final String COL_2="V_TITLE";
        public static final String COL_3="V_URL";
        public static final String COL_4="V_PAUSE_POINT";
        public static final String COL_5="V_DATE";
        public static final String COL_6="V_DURATION";
        public static final String COL_CATE="V_CATEGORIES";
        public static final String COL_CATE_ORDER="V_CATEGORY_ORDER";
        public static final String COL_CATE_CHECKED="VIDEO_ISCHECKED";


public VideoHistory(Context context) {
        // Version 1. Raising it runs onUpgrade, which wipes every table.
        super(context, DATABASE, null, 1);
        }

@Override
public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Runs only when the database file does not exist yet. A table added here reaches existing
        // installs only through a version bump.
        sqLiteDatabase.execSQL("CREATE TABLE "+TABLE_HISTORY+
        " ("+COL_1+" INTEGER PRIMARY KEY AUTOINCREMENT, "+COL_2+" TEXT, "+COL_3+" TEXT, "+COL_4+" TEXT, "+COL_5+" TEXT, "+COL_6+" TEXT)");

        sqLiteDatabase.execSQL("CREATE TABLE "+TABLE_LIKED+
        " ("+COL_1+" INTEGER PRIMARY KEY AUTOINCREMENT, "+COL_2+" TEXT, "+COL_3+" TEXT, "+COL_4+" TEXT, "+COL_5+" TEXT, "+COL_6+" TEXT)");

        sqLiteDatabase.execSQL("CREATE TABLE "+TABLE_SAVED+
        " ("+COL_1+" INTEGER PRIMARY KEY AUTOINCREMENT, "+COL_2+" TEXT, "+COL_3+" TEXT, "+COL_4+" TEXT, "+COL_5+" TEXT, "+COL_6+" TEXT)");

        // Order is INTEGER, so getAllCategories sorts numerically, for example 2 before 10.
        sqLiteDatabase.execSQL("CREATE TABLE "+TABLE_CATEGORIES+
        " ("+COL_1+" INTEGER PRIMARY KEY AUTOINCREMENT, "+COL_CATE+" TEXT, "+COL_CATE_ORDER+" INTEGER, "+COL_CATE_CHECKED+" INTEGER)");

        sqLiteDatabase.execSQL("CREATE TABLE "+TABLE_REQUESTS+
        " ("+COL_1+" INTEGER PRIMARY KEY AUTOINCREMENT, "+COL_2+" TEXT, "+COL_3+" TEXT, "+COL_5+" TEXT)");
        }

@Override
public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // An upgrade drops all user data, including history, likes, saves, categories and
        // requests, and then rebuilds empty tables.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS "+TABLE_HISTORY);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS "+TABLE_LIKED);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS "+TABLE_SAVED);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS "+TABLE_CATEGORIES);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS "+TABLE_REQUESTS);
        onCreate(sqLiteDatabase);

        }
        //table for all movies requested succesfully
public boolean insertRequest(String title,String url,String date){

        ContentValues contentValues=new ContentValues();
        contentValues.put(COL_2,title);
        contentValues.put(COL_3,url);
        contentValues.put(COL_5,date);

        // insert returns the new row id, or -1 when the row could not be written.
        long result=database.insert(TABLE_REQUESTS,null,contentValues);
        if (result==-1)
        return false;
        else return true;

        }


        public boolean updateRequest(String title,String url){


                ContentValues contentValues=new ContentValues();
                contentValues.put(COL_3,url);
                // Matches on title, so every request sharing that title receives the new url.
                // update returns how many rows changed, so 0 means no request has that title.
                long result=database.update(TABLE_REQUESTS,contentValues,"V_TITLE = ?",new String[]{title});
                if (result<1)
                return false;
                else return true;

                }


                //table for all categories supposed
                public boolean insertCategories(String categogory,Integer ifChecked,Integer categoryOrder){
                ContentValues contentValues=new ContentValues();
                contentValues.put(COL_CATE,categogory);
                contentValues.put(COL_CATE_ORDER,categoryOrder);
                contentValues.put(COL_CATE_CHECKED,ifChecked);

                // Names are not unique, so repeated inserts add duplicate rows. deleteCategory
                // later removes all of them.
                long result=database.insert(TABLE_CATEGORIES,null,contentValues);
                if (result==-1)
                return false;
                else return true;

                }
                //table for all just browsed covers
public boolean insertHistory(String title,String url,String pause,String date,String duration){

        ContentValues contentValues=new ContentValues();
        contentValues.put(COL_2,title);
        contentValues.put(COL_3,url);
        contentValues.put(COL_4,pause);
        contentValues.put(COL_5,date);
        contentValues.put(COL_6,duration);

        // Urls are not unique either, so the same video can appear several times and
        // getHistoryByUrl may return more than one row.
        long result=database.insert(TABLE_HISTORY,null,contentValues);
        if (result==-1)
        return false;
        else return true;

        }

        //table for all liked covers
        public boolean insertLiked(String title,String url,String pause,String date,String duration){
        ContentValues contentValues=new ContentValues();
        contentValues.put(COL_2,title);
        contentValues.put(COL_3,url);
        contentValues.put(COL_4,pause);
        contentValues.put(COL_5,date);
        contentValues.put(COL_6,duration);

        long result=database.insert(TABLE_LIKED,null,contentValues);
        if (result==-1)
        return false;
        else return true;

        }

        //table for all saved covers
        public boolean insertSaved(String title,String url,String pause,String date,String duration){
        ContentValues contentValues=new ContentValues();
        contentValues.put(COL_2,title);
        contentValues.put(COL_3,url);
        contentValues.put(COL_4,pause);
        contentValues.put(COL_5,date);
        contentValues.put(COL_6,duration);

        long result=database.insert(TABLE_SAVED,null,contentValues);
        if (result==-1)
        return false;
        else return true;

        }

        //get all the requests in the REQUESTS table
public Cursor getAllRequests(){

        // Newest first by ID. The returned cursor belongs to the caller, who must close it.
        Cursor res=database.rawQuery("Select * from "+TABLE_REQUESTS+" order by id desc",null);
        return res;
        }

        //get all the history of covers
public Cursor getAllHistory(){
        // Returns only the eight newest rows. getAllHistoryStuff returns the full list.
        Cursor res=database.rawQuery("Select * from "+TABLE_HISTORY+" order by id desc limit 8",null);
        return res;
        }

        //get all the categories of covers
        public Cursor getAllCategories(){
        Cursor res=database.rawQuery("Select * from "+TABLE_CATEGORIES+" order by "+COL_CATE_ORDER+" asc",null);
        return res;
        }

        //get all the history of covers for history used in history section
        public Cursor getAllHistoryStuff(){
        Cursor res=database.rawQuery("Select * from "+TABLE_HISTORY+" order by id desc",null);

        return res;
        }


        //get all the liked covers

public Cursor getAllLiked(){
        Cursor res=database.rawQuery("Select * from "+TABLE_LIKED+" order by id desc",null);

        return res;
        }
        //get all the saved covers
        public Cursor getAllSaved(){
        Cursor res=database.rawQuery("Select * from "+TABLE_SAVED+" order by id desc",null);
        return res;

        }


        //get all the covers using the url
public Cursor getHistoryByUrl(String url){
        // String.valueOf turns a null url into the text "null", so the query runs and matches that
        // literal text.
        Cursor res=database.rawQuery("Select * from "+TABLE_HISTORY+" where V_URL = ?",new String[]{String.valueOf(url)});
        return res;

        }



        //get all the covers using the url
public Cursor getLikedByUrl(String url){
        Cursor res=database.rawQuery("Select * from "+TABLE_LIKED+" where V_URL = ?",new String[]{String.valueOf(url)});
        return res;

        }



        //get all the covers using the url
public Cursor getSavedByUrl(String url){
        Cursor res=database.rawQuery("Select * from "+TABLE_SAVED+" where V_URL = ?",new String[]{String.valueOf(url)});
        return res;

        }




        //delte a paricular cover from request table
public Integer deleteRequst(String id){
        // Returns how many rows were removed, 0 when nothing matched. The text id is converted by
        // the column's integer affinity, so "5" matches row 5.
        return database.delete(TABLE_REQUESTS,"ID=?",new String[]{id});

        }


        //delete a particular cover from history table
public Integer deleteHistory(String id){
        return database.delete(TABLE_HISTORY,"ID=?",new String[]{id});
        }


        //delete a particular category from categories table
        public Integer deleteCategory(String category){
        // Removes every row carrying this name, not just one.
        return database.delete(TABLE_CATEGORIES,"V_CATEGORIES=?",new String[]{category});
        }
        //delte a paricular cover from liked table
public Integer deleteLiked(String id){
        return database.delete(TABLE_LIKED,"ID=?",new String[]{id});
        }

        //delte a paricular cover from saved table
        public Integer deleteSaved(String id){
        return database.delete(TABLE_SAVED,"ID=?",new String[]{id});
        }


        //delte a paricular cover from history table
        public Integer deleteHistoryByUrl(String url){
        // Deletes every history row with this url.
        return database.delete(TABLE_HISTORY,"V_URL=?",new String[]{url});
        }

        //delte a paricular cover from liked table
        public Integer deleteLikedByUrl(String url){
        return database.delete(TABLE_LIKED,"V_URL=?",new String[]{url});
        }

        //delete a particular cover from saved table
        public Integer deleteSavedByUrl(String url){
        return database.delete(TABLE_SAVED,"V_URL=?",new String[]{url});
        }

        //delete all history from database
        public void deleteAllHistory(){

                // Clears all rows. With AUTOINCREMENT, new rows keep counting from the last id
                // used rather than restarting at 1.
                database.execSQL("delete from "+TABLE_HISTORY);

        }
        public void deleteAllSaved(){
                database.execSQL("delete from "+TABLE_SAVED);

        }
        public void deleteAllLiked(){
                database.execSQL("delete from "+TABLE_LIKED);

        }

}
