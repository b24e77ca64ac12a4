/*
 * Gives the app access to a prebuilt SQLite file shipped in assets as data.db. The constructor
 * works out the databases folder, copies the asset there if no openable file exists, opens it
 * read-write into the database field and stamps its version. The query methods then read the error
 * table and a category tree (main category, category, subcategory, second-level subcategory) plus
 * detail rows, mapping each row by column position into model objects. onCreate and onUpgrade do
 * nothing, so the schema comes only from the copied asset.
 */
package com.norvelin.chashmeoghab.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.norvelin.chashmeoghab.model.CategoryModel;
import com.norvelin.chashmeoghab.model.DetailModel;
import com.norvelin.chashmeoghab.model.ErrorModels;
import com.norvelin.chashmeoghab.model.MainCategoryModel;
import com.norvelin.chashmeoghab.model.Sub2CategoryModel;
import com.norvelin.chashmeoghab.model.SubCategoryModel;
import com.norvelin.chashmeoghab.utils.A;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DbHandler extends SQLiteOpenHelper {
    private int MYDEVICEVERSION;
    public static final int DVVERSION = 2;
    //
    public static String DB_PATH;
    public static String DB_PATHFINAL;
    //
    public static final String DBNAME = "data.db";




    /**
     * Column names must match the shipped schema exactly, including Totla and the space in system
     * describe, but the read methods below use column positions rather than these names.
     */
    public static final String TB_ERROR = "Error";
    public static final String KEY_ERROR_ID = "id";
    public static final String KEY_ERROR_TOTAL = "Totla";
    public static final String KEY_ERROR_SYSTEM = "System";
    public static final String KEY_ERROR_SYSTEMNAME = "SystemNAme";
    public static final String KEY_ERROR_SYSTEMDESCRIBE = "system describe";
    public static final String KEY_ERROR_ERRORCODE = "ErrorCode";

    public static final String TB_MAINCATEGORY = "mainCategory";
    public static final String KEY_MAINCATEGORY_ID = "id";
    public static final String KEY_MAINCATEGORY_TITLE = "title";
    public static final String KEY_MAINCATEGORY_ICON = "icon";

    public static final String TB_CATEGORY = "category";
    public static final String KEY_CATEGORY_ID = "id";
    public static final String KEY_CATEGORY_ParentId = "parentId";
    public static final String KEY_CATEGORY_TITLE = "title";
    public static final String KEY_CATEGORY_ICON = "icon";
    public static final String KEY_CATEGORY_FAV = "fav";
    public static final String KEY_CATEGORY_FILENAME = "fileName";
    public static final String KEY_CATEGORY_ISENDUP = "isEndUp";

    public static final String TB_SUBCATEGORY = "subcategory";
    public static final String KEY_SUBCATEGORY_ID = "id";
    public static final String KEY_SUBCATEGORY_MAINCATID = "mainCatId";
    public static final String KEY_SUBCATEGORY_CATID = "catId";
    public static final String KEY_SUBCATEGORY_TITLE = "title";
    public static final String KEY_SUBCATEGORY_ICON = "icon";
    public static final String KEY_SUBCATEGORY_FAV = "fav";
    public static final String KEY_SUBCATEGORY_FILENAME = "fileName";

    public static final String TB_SUB2CATEGORY = "subcategory2";
    public static final String KEY_SUB2CATEGORY_ID = "id";
    public static final String KEY_SUB2CATEGORY_MAINCATID = "mainCatId";
    public static final String KEY_SUB2CATEGORY_CATID = "catId";
    public static final String KEY_SUB2CATEGORY_SUBCATID = "subCatId";
    public static final String KEY_SUB2CATEGORY_TITLE = "title";
    public static final String KEY_SUB2CATEGORY_ICON = "icon";
    public static final String KEY_SUB2CATEGORY_FAV = "fav";
    public static final String KEY_SUB2CATEGORY_FILENAME = "fileName";
    public static final String KEY_SUB2CATEGORY_IS2LEVEL = "is2Level";

    public static final String TB_DETAIL = "detail";
    public static final String KEY_DETAIL_ID = "id";
    public static final String KEY_DETAIL_MAINCATID = "mainCatId";
    public static final String KEY_DETAIL_parentId = "parentId";
    public static final String KEY_DETAIL_CONTENT = "content";
    public static final String KEY_DETAIL_PIC = "pic";


    /**
     * Handle opened directly by openDataBase. It is null until the first open and is closed by
     * close(). The query methods use the helper's own connection instead.
     */
    public SQLiteDatabase database;

    public static final String TAG = "tag";
    //
    //
    Context context;


    public DbHandler(Context context) {
        // Passes version 1 to the helper, and the bundled file's stored version is managed
        // separately below.
        super(context, DBNAME, null, 1);
        //
        this.context = context;
        // For example, a full path ending in databases/data.db becomes the folder path ending in
        // databases/, to which the file name is appended again later.
        DB_PATH = context.getDatabasePath(DBNAME).getPath().replace(DBNAME, "");
        // Has to run before getVersion, because database stays null until openDataBase assigns it.
        openDataBase();
        // Reads SQLite's user_version value stored inside the opened file.
        int currV = database.getVersion();
        // a fresh copy is marked as version 1, and anything older is replaced by the bundled database
        if (currV == 0) database.setVersion(currV = 1);
        if (currV < 1) {
            try {
                copyDataBase();
                Log.d("ff-", "Upgrade DB from v." + currV + " to v." + 1);
                database.setVersion(1);
            } catch (IOException e) {
                Log.d("ff-", "Upgrade error");
                throw new Error("Error upgrade database!");
            }
        }
    }

    /**
     * Copies the asset only when checkDataBase cannot open an existing file, so an already
     * installed database is never overwritten here.
     */
    public void createDataBase() {
        boolean dbExist = checkDataBase();
        if (dbExist) {
            // do nothing - database already exist
            Log.i(this.getClass().toString(), "Database already exists");
        } else {
            // Opening through the helper makes the framework create the databases folder and an
            // empty file first, giving FileOutputStream in copyDataBase a place to write.
            this.getReadableDatabase();
            try {
                this.copyDataBase();
            } catch (IOException e) {
                A.L("Error", "Copying error");
                // A copy failure becomes an Error, which propagates out of the constructor.
                throw new Error("Error copying database!");
            }
        }
    }

    /**
     * Tests for existence by trying a read-only open, so a file that is missing or cannot be
     * opened counts as absent.
     */
    private boolean checkDataBase() {
        SQLiteDatabase checkDB = null;
        try {
            String DB_FULL_PATH = DB_PATH + DBNAME;
            // A failed open throws an SQLException subclass, which is caught and leaves checkDB
            // null.
            checkDB = SQLiteDatabase.openDatabase(DB_FULL_PATH, null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLException e) {
            A.L("Database", "Error while checking db");
        }
        if (checkDB != null) {
            checkDB.close();
        }
        return checkDB != null ? true : false;
    }

    /**
     * Copies your database from your local assets-folder to the just created empty database in the
     * system folder, from where it can be accessed and handled.
     * This is done by transferring byteStream.
     */
    private void copyDataBase() throws IOException {
        //Open your local db as the input stream
        InputStream myInput = context.getAssets().open(DBNAME);
        // Path to the just created empty db
        String outFileName = DB_PATH + DBNAME;
        //Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);
        //transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        // Copies in 1024-byte chunks until read reports the end. A 5000-byte asset, for example,
        // takes four full chunks and then one of 904 bytes.
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        //Close the streams
        myOutput.close();
        myInput.close();
    }

    /**
     * Lazy open: the first call makes sure the file exists and opens it read-write, and later
     * calls return that same handle without touching the file.
     */
    public SQLiteDatabase openDataBase() throws SQLException {
        String myPath = DB_PATH + DBNAME;
        if (database == null) {
            createDataBase();
            database = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
        }
        return database;
    }

    /**
     * Closes the directly opened handle first and then any connection the helper itself holds.
     */
    @Override
    public synchronized void close() {
        if (database != null)
            database.close();
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Runs only for connections opened through the helper, such as getReadableDatabase, and not
     * for the handle from openDataBase.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Keeps the rollback journal, so writes go into data.db itself instead of a separate WAL
        // side file.
        db.disableWriteAheadLogging();
    }



    /**
     * Returns every main category in table order, mapping columns 0 to 2 to id, title and icon,
     * and returns an empty list for an empty table.
     */
    public List<MainCategoryModel> getAllMainCategory() {
        List<MainCategoryModel> dataList = new ArrayList<MainCategoryModel>();
        String selectQuery = "SELECT  * FROM " + TB_MAINCATEGORY;
        // Uses the helper's connection to the same file rather than the database field.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    MainCategoryModel contact = new MainCategoryModel();
                    contact.setId(cursor.getInt(0));
                    contact.setTitle(cursor.getString(1));
                    contact.setIcon(cursor.getString(2));
                    dataList.add(contact);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return dataList;
    }

    /**
     * Reads columns 0 to 4 and leaves the description at column 5 unset, unlike
     * getAllErrorByWhere.
     */
    public List<ErrorModels> getAllError() {
        List<ErrorModels> dataList = new ArrayList<ErrorModels>();
        String selectQuery = "SELECT  * FROM " + TB_ERROR;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    ErrorModels contact = new ErrorModels();
                    contact.setId(cursor.getInt(0));
                    contact.setErrorCode(cursor.getString(1));
                    contact.setSystemCode(cursor.getString(2));
                    contact.setSystemName(cursor.getString(3));
                    contact.setTotal(cursor.getString(4));
                    dataList.add(contact);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return dataList;
    }

    /**
     * Appends where verbatim after WHERE, so the caller passes a full SQL condition. For example,
     * "ErrorCode = 'E1'" gives SELECT * FROM Error WHERE ErrorCode = 'E1'. An empty string leaves
     * a bare WHERE and makes rawQuery throw.
     */
    public List<ErrorModels> getAllErrorByWhere(String where) {
        List<ErrorModels> dataList = new ArrayList<ErrorModels>();
        String selectQuery = "SELECT  * FROM " + TB_ERROR + " WHERE " + where;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    ErrorModels contact = new ErrorModels();
                    contact.setId(cursor.getInt(0));

                    contact.setErrorCode(cursor.getString(1));
                    contact.setSystemCode(cursor.getString(2));
                    contact.setSystemName(cursor.getString(3));
                    contact.setTotal(cursor.getString(4));

                    // Column 5 is read only here, filling the description.
                    contact.setDescription(cursor.getString(5));

                    dataList.add(contact);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return dataList;
    }


    /**
     * For example, parentId 3 yields WHERE parentId = 3. Columns 0 to 6 map in order, with fav and
     * isEndUp read as ints, and no match gives an empty list.
     */
    public List<CategoryModel> getCategoryByParentId(int parentId) {
        List<CategoryModel> dataList = new ArrayList<CategoryModel>();
        String selectQuery = "SELECT  * FROM " + TB_CATEGORY + " WHERE " + KEY_CATEGORY_ParentId + " = " + parentId;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    CategoryModel contact = new CategoryModel();
                    contact.setId(cursor.getInt(0));
                    contact.setParentId(cursor.getInt(1));
                    contact.setTitle(cursor.getString(2));
                    contact.setIcon(cursor.getString(3));
                    contact.setFav(cursor.getInt(4));
                    contact.setFileName(cursor.getString(5));
                    contact.setIsEndUp(cursor.getInt(6));
                    dataList.add(contact);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return dataList;
    }

    /**
     * Ignores parentage and returns every category whose fav column equals 1, across all parents.
     */
    public List<CategoryModel> getCategoryByParentIdAndFav() {
        List<CategoryModel> dataList = new ArrayList<CategoryModel>();
        String selectQuery = "SELECT  * FROM " + TB_CATEGORY + " WHERE " + KEY_CATEGORY_FAV + "=1";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    CategoryModel contact = new CategoryModel();
                    contact.setId(cursor.getInt(0));
                    contact.setParentId(cursor.getInt(1));
                    contact.setTitle(cursor.getString(2));
                    contact.setIcon(cursor.getString(3));
                    contact.setFav(cursor.getInt(4));
                    contact.setFileName(cursor.getString(5));
                    contact.setIsEndUp(cursor.getInt(6));
                    dataList.add(contact);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return dataList;
    }
    /**
     * Filters on the catId column, not mainCatId, and maps seven columns, 0 to 6.
     */
    public List<SubCategoryModel> getSubCategoryByCatId(int catId) {
        List<SubCategoryModel> dataList = new ArrayList<SubCategoryModel>();
        String selectQuery = "SELECT  * FROM " + TB_SUBCATEGORY + " WHERE " + KEY_SUBCATEGORY_CATID + " = " + catId;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    SubCategoryModel contact = new SubCategoryModel();
                    contact.setId(cursor.getInt(0));
                    contact.setMainCatId(cursor.getInt(1));
                    contact.setCatId(cursor.getInt(2));
                    contact.setTitle(cursor.getString(3));
                    contact.setIcon(cursor.getString(4));
                    contact.setFav(cursor.getInt(5));
                    contact.setFileName(cursor.getString(6));
                    dataList.add(contact);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return dataList;
    }


    /**
     * Filters on subCatId and maps nine columns, 0 to 8, the last being the is2Level flag.
     */
    public List<Sub2CategoryModel> getSub2CategoryBySubCatId(int subCat) {
        List<Sub2CategoryModel> dataList = new ArrayList<Sub2CategoryModel>();
        String selectQuery = "SELECT  * FROM " + TB_SUB2CATEGORY + " WHERE " + KEY_SUB2CATEGORY_SUBCATID + " = " + subCat;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    Sub2CategoryModel contact = new Sub2CategoryModel();
                    contact.setId(cursor.getInt(0));
                    contact.setMainCatId(cursor.getInt(1));
                    contact.setCatId(cursor.getInt(2));
                    contact.setSubCatId(cursor.getInt(3));
                    contact.setTitle(cursor.getString(4));
                    contact.setIcon(cursor.getString(5));
                    contact.setFav(cursor.getInt(6));
                    contact.setFileName(cursor.getString(7));
                    contact.setIs2Level(cursor.getInt(8));
                    dataList.add(contact);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return dataList;
    }


    /**
     * Holds the last flag read by getNameFavorite. When a lookup finds no row, that method returns
     * whatever this already held, which is 0 on a new instance.
     */
    public int fav;

    /**
     * Looks up one category by id and reads fav by column name rather than by position.
     */
    public int getNameFavorite(int id) {
        String selectQuery = "SELECT * FROM " + TB_CATEGORY + " WHERE " + KEY_CATEGORY_ID + " = " + id;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor != null && cursor.moveToFirst())
            fav = cursor.getInt(cursor.getColumnIndex(KEY_CATEGORY_FAV));
        cursor.close();
        return fav;
    }

    /**
     * The helper's readable connection is normally writable as well, so the update goes through
     * it. For example, SetFavorite(5, 1) sets fav to 1 for id 5, and that row then appears in
     * getCategoryByParentIdAndFav. An unknown id changes no rows, and the affected-row count is
     * discarded.
     */
    public void SetFavorite(int id, int fav) {
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_CATEGORY_FAV, fav);
        db.update(TB_CATEGORY, values, KEY_CATEGORY_ID+"="+id,null);
    }


    /**
     * The catId argument is matched against the parentId column, and that column's value, at
     * position 2, is stored through setCatId.
     */
    public List<DetailModel> getDetailByCatId(int catId) {
        List<DetailModel> dataList = new ArrayList<DetailModel>();
        String selectQuery = "SELECT  * FROM " + TB_DETAIL + " WHERE " + KEY_DETAIL_parentId + " = " + catId;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    DetailModel contact = new DetailModel();
                    contact.setId(cursor.getInt(0));
                    contact.setMainCatId(cursor.getInt(1));
                    contact.setCatId(cursor.getInt(2));
                    contact.setContent(cursor.getString(3));
                    contact.setPic(cursor.getString(4));
                    dataList.add(contact);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return dataList;
    }

}
