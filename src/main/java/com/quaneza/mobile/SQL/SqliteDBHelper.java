/*
 * Opens the acx_db SQLite database at schema version 2, with two tables: acx, a key/value store of
 * acxKey and acxValue rows, and acx_table, one row per card with its codes, feature switches,
 * signal values and ePass display settings, all stored as text. onCreate builds both tables.
 * onUpgrade handles only the step from version 1 to 2: it rebuilds acx_table with thirteen extra
 * columns through addColumn and then touches two acx keys. insertData and updateSQLData work on
 * the database handle they are given, so they can run inside the helper's own create and upgrade
 * callbacks.
 */
package com.quaneza.mobile.SQL;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

public class SqliteDBHelper extends SQLiteOpenHelper {


    private final static String DATABASE_NAME = "acx_db";
    private final static String TABLE_NAME = "acx";
    private final static String CARD_TABLE_NAME = "acx_table";

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases; onUpgrade
     * only acts when moving from 1 to 2.
     */
    private final static int VERSION = 2;

    public SqliteDBHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }
    /**
     * Lets a caller choose another file name, cursor factory and version instead of the fixed
     * ones.
     */
    public SqliteDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "create table if not exists "+TABLE_NAME+"(tid integer primary key autoincrement,"
                + "acxKey text,"
                + "acxValue text)";
        db.execSQL(sql);
        // A fresh database gets the full version 2 card schema directly, so onUpgrade never runs
        // for it.
        createSQlWithVersion(db);
    }

    /**
     * Every column is text, including flags and numbers, so callers store and compare them as
     * strings; "if not exists" lets this run again on a database that already has the table.
     */
    public void createSQlWithVersion(SQLiteDatabase db){
        String sql = "create table if not exists "+CARD_TABLE_NAME
                + "(tid integer primary key autoincrement,"
                + "active_code text,"
                + "card_id text,"
                + "note text,"
                + "staffID text,"
                + "staffName text,"
                + "key_one text,"
                + "key_two text,"
                + "company_name text,"
                + "bluetooth_isHave text,"
                + "qrCode_isHave text,"
                + "button_isHave text,"
                + "swing_isHave text,"
                + "handsFree_isHave text,"
                + "strengthButton_isNum text,"
                + "strengthSwing_isNum text,"
                + "strengthHandsFree_isNum text,"
                + "bluetoothEnable text,"
                + "qr_codeEnable text,"
                + "buttonEnable text,"
                + "swingEnable text,"
                + "handsfreeEnable text,"
                + "button_rssi_value text,"
                + "swing_rssi_value text,"
                + "handsfree_rssi_value text,"
                + "playSoundEnable text,"
                + "vibrateEnable text,"
                + "language text,"
                + "ExpiryDateTime text,"
                + "updateDeviceID text,"
                + "license_key_index text,"
                + "qr_code_key1 text,"
                + "qr_code_key2 text,"
                + "qr_code_content1 text,"
                + "qr_code_content2 text,"
                + "qr_code_active_time text,"

                + "qr_sp_time text,"

                + "sys_key_num text,"
                +"alicloudTime text,"
                +"logoImgUrl text,"
                +"persionImgUrl text,"
                +"ePass text,"
                +"expiryDateTime_ePass text,"
                +"position text,"
                +"epass_Show_CardNo text,"
                +"epass_Show_CompanyLogo text,"
                +"ePass_Show_ExpiryAt text,"
                +"epass_Show_Name text,"
                +"epass_Show_Photo text,"
                +"epass_Show_StaffCardID text,"
                +"epass_Show_Position text,"
                +"DeviceID text)";

        db.execSQL(sql);
        Log.v(" --- DBHelher -- "," --- 创建成功 --- sql ");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any other version pair, such as 2 to 3, leaves the database unchanged.
        if(oldVersion == 1 && newVersion == 2){
             /*修改表的结构，数据保持不变，插入新版本的数据*/

            Log.v(" --- "," --- old version -- "+oldVersion+" ------ new version -- "+newVersion);

            String columns = "logoImgUrl,persionImgUrl,ePass,expiryDateTime_ePass,position,"+
                    "epass_Show_CardNo,epass_Show_CompanyLogo,ePass_Show_ExpiryAt,epass_Show_Name,epass_Show_Photo,epass_Show_StaffCardID,epass_Show_Position,DeviceID";
            // Splits into thirteen names, which are appended after the existing columns in this
            // order.
            String[] newColumn = columns.split(",");
            addColumn(db,newColumn, SqliteDBHelper.CARD_TABLE_NAME);

            // Adds a DeviceID key with an empty value to acx, then blanks the value of any sin_id
            // row; the update matches nothing if that key is absent.
            insertData(db, "DeviceID", "");
            updateSQLData(db, "sin_id", "");
            Log.v(" ------ "," 更新数据库了");

        }

    }


    /**
     * 增加多列
     */
    public  void addColumn(SQLiteDatabase mDataBase, String[] mNewCols, String mTableName) {
        // Adds columns by copying: the old table is renamed to _temp_<name>, a new table is
        // created with the old column names plus the new ones, rows are copied over, and the
        // temporary table is dropped. Null or empty arguments return before anything changes.
        if (mDataBase == null || mNewCols == null || mNewCols.length < 1
                || TextUtils.isEmpty(mTableName))
            return;

        Cursor cursor = mDataBase.rawQuery("select * from " + mTableName, null);
        if (null == cursor)
            return;

        // Column names come from the query result in table order; the copy step's select * relies
        // on the new table listing them in that same order.
        String[] columnNames = cursor.getColumnNames();
        Log.v(" --- ", "columnnames -- " + columnNames);
        // Example: acx_table becomes _temp_acx_table while the copy runs.
        String tempTable = "_temp_" + mTableName;
        // 创建临时表
        mDataBase.execSQL("alter table " + mTableName + " rename to " + tempTable);
        if (columnNames.length < 1)
            return;
        // 创建新表
        StringBuffer createTableSql = new StringBuffer();
        createTableSql.append("create table if not exists " + mTableName + "(");
        for (int i = 0; i < columnNames.length; i++) {
            // Only the first column gets a type, integer primary key autoincrement, which keeps
            // tid as the key; the other old columns and all new ones are declared without a type.
            if (i == 0)
                createTableSql.append(columnNames[i] + " integer primary key autoincrement" + ",");
            else
                createTableSql.append(columnNames[i] + ",");
        }
        for (int j = 0; j < mNewCols.length; j++) {
            // The last new column closes the column list, so with one new column the list ends
            // right after it.
            if (j == mNewCols.length - 1) {
                createTableSql.append(mNewCols[j] + ")");
            } else {
                createTableSql.append(mNewCols[j] + ",");
            }
        }
        mDataBase.execSQL(createTableSql.toString());

        // 导入旧表数据
        StringBuffer inputDataSql = new StringBuffer();
        // Old rows fill the leading columns through select *, and each new column receives a
        // single space. Example with two new columns: insert into acx_table select *,' ',' ' from
        // _temp_acx_table.
        inputDataSql.append("insert into " + mTableName + " select *,");
        for (int m = 0; m < mNewCols.length; m++) {
            if (m == mNewCols.length - 1) {
                inputDataSql.append("' '"+" from "+tempTable);
            } else {
                inputDataSql.append("' '"+",");
            }
        }
        mDataBase.execSQL(inputDataSql.toString());
        // The temporary table is dropped only after the copy, so the rows are never left without a
        // table.
        mDataBase.execSQL("drop table " + tempTable);
        cursor.close();
    }


    /**
     * Binds key and value as parameters; returns true when the statement ran and false when SQLite
     * threw a RuntimeException.
     */
    public boolean insertData(SQLiteDatabase database,String key, String value) {
        boolean flag = false;
        try {
            String sql = "insert into "+ TABLE_NAME+" (acxKey,acxValue)"
                    +" values (? , ?)";


            database.execSQL(sql, new Object[]{key, value});
            flag = true;
        } catch (RuntimeException e) {
            e.printStackTrace();
            Log.v("sql insert -- ", " error -- " + e);
        }

        return flag;

    }

    /**
     * 更新数据库
     */
    public boolean updateSQLData(SQLiteDatabase database,String key, String value) {
        // Sets acxValue on every row whose acxKey equals key; returns true whenever no exception
        // occurs, even if no row matched, because execSQL reports no row count.
        boolean flag = false;
        try {

            String sql = "update "+TABLE_NAME+" set acxValue = ?"
                    + " where acxKey= ?";


            database.execSQL(sql, new Object[]{value, key});
            flag = true;
        } catch (Exception e) {
            Log.v("sql tool -- ", "update error - " + e);
        }
        return flag;

    }



}
