/*
 * Stores the app's settings in SQLite in two layouts: table acx keeps one row per setting as an
 * acxKey/acxValue pair, and table acx_table keeps each setting as its own column. The string
 * constants give those key and column names, and the SQL in the methods spells the same names out
 * again as literals. Every method fetches a writable handle from the helper into the shared db
 * field before use, because the write methods close that handle when they finish. Methods that
 * return a Cursor leave the handle open and hand the cursor to the caller. initACXParams must seed
 * acx before updateSQLData or a version-1 bulk update can change anything, since an UPDATE that
 * matches no row changes nothing yet still reports success.
 */
package com.quaneza.mobile.SQL;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.json.JSONObject;

/**
 * Failures come back as a false or null return plus a log line rather than as an exception, except
 * in the constructor, which catches nothing.
 */
public class SQLTool {
    /**
     * Created once per SQLTool and the source of every db handle used below.
     */
    private SqliteDBHelper sqliteDBHelper;
    /**
     * Shared handle, replaced at the start of every method; write methods close it on success, so
     * no method may rely on the handle an earlier call left behind.
     */
    private SQLiteDatabase db ;
    private  Context context;
    // 字段类型
    public static final String sqlVersion1 = "1";
    public static final String sqlVersion2 = "2";
    //key name
    public static final String requestStyle = "current";
    // "acxKey  字段",
    public static final String activeCode = "active_code";
    public static final String key_one = "key_one";
    public static final String key_two = "key_two";
    public static final String card_id = "card_id";
    // 公司名
    public static final String company_name = "company_name";
    // 是否有该功能权限 有或无
    public static final String bluetooth_isHave = "bluetooth_isHave";
    public static final String qrCode_isHave = "qrCode_isHave";
    public static final String button_isHave = "button_isHave";
    public static final String swing_isHave = "swing_isHave";
    public static final String handsFree_isHave = "handsFree_isHave";
    // 功率
    public static final String strengthButton_isNum = "strengthButton_isNum";
    public static final String strengthSwing_isNum = "strengthSwing_isNum";
    public static final String strengthHandsFree_isNum = "strengthHandsFree_isNum";


    // 功能 可用与不可用
    public static final String bluetoothEnable = "bluetoothEnable";
    public static final String qr_codeEnable = "qr_codeEnable";
    public static final String buttonEnable = "buttonEnable";
    public static final String swingEnable = "swingEnable";
    public static final String handsfreeEnable = "handsfreeEnable";

    // 信号强度
    public static final String button_rssi_value = "button_rssi_value";
    public static final String swing_rssi_value = "swing_rssi_value";
    public static final String handsfree_rssi_value = "handsfree_rssi_value";

    // 是否卡包声音和震动是否可用
    public static final String playSoundEnable = "playSoundEnable";
    public static final String vibrateEnable = "vibrateEnable";

    // 语言   language, ExpiryDateTime, updateDeviceID, license_key_index, qr_code_key1,  qr_code_key2, qr_code_content1, qr_code_content2, qr_code_active_time, qr_sp_time
    public static final String language_acx = "language";
    public static final String  ExpiryDateTime= "ExpiryDateTime";

    public static final String updateDeviceID= "updateDeviceID";
    public static final String license_key_index= "license_key_index";
    public static final String note = "note";
    public static final String qr_code_key1= "qr_code_key1";
    public static final String qr_code_key2= "qr_code_key2";
    public static final String qr_code_content1= "qr_code_content1";
    public static final String qr_code_content2= "qr_code_content2";
    public static final String qr_code_active_time= "qr_code_active_time";
    public static final String qr_sp_time= "qr_sp_time";
    /**
     * Holds "sin_id" rather than its own name; initACXParams seeds the acx row under that same
     * spelling, and neither acx_table statement in this class writes such a column.
     */
    public static final String sim_id= "sin_id";
    public static final String staffID= "staffID";
    public static final String staffName = "staffName";
    public static final String sys_key_num= "sys_key_num";

    public static final String logoImgUrl= "logoImgUrl";
    public static final String persionImgUrl= "persionImgUrl";


    //ePass 条目
    public static final String ePass= "ePass";
    public static final String expiryDateTime_ePass= "expiryDateTime_ePass";
    public static final String position = "position";
    public static final String epass_Show_CardNo= "epass_Show_CardNo";
    public static final String epass_Show_CompanyLogo= "epass_Show_CompanyLogo";
    public static final String ePass_Show_ExpiryAt= "ePass_Show_ExpiryAt";
    public static final String epass_Show_Name= "epass_Show_Name";
    public static final String epass_Show_Photo= "epass_Show_Photo";
    public static final String epass_Show_StaffCardID= "epass_Show_StaffCardID";
    public static final String epass_Show_Position= "epass_Show_Position";


    /**
     * Holds "DeviceID", the spelling both tables use.
     */
    public static final String device_id= "DeviceID";
    //阿里云时间
    public static final String alicloudTime= "alicloudTime";
    /**
     * Like requestStyle, this key gets no row from initACXParams and appears in neither acx_table
     * statement here.
     */
    public static final String checkQRCode_changeBig = "checkQRCode_changeBig";

    /**
     * The handle is opened at once and outside any try, so an open failure surfaces as an
     * exception from the constructor rather than as a false or null return.
     */
    public SQLTool(Context c){
        sqliteDBHelper = new SqliteDBHelper(c);
        db = sqliteDBHelper.getWritableDatabase();
        context = c;
    }

    /**
     * Reopens the writable handle and passes it to the helper's createSQlWithVersion; the handle
     * is not closed afterwards.
     */
    public void createDB(){
        db = sqliteDBHelper.getWritableDatabase();
        sqliteDBHelper.createSQlWithVersion(db);
    }
    // sql kv
    public  String readData(String acxkey){
        String readvalue = "";
        try {
            db = sqliteDBHelper.getWritableDatabase();
            String sql = "select * from acx where acxKey=?";
            // The key is bound as a parameter; String.valueOf turns a null key into the text
            // "null", so a null lookup searches for that literal key.
            Cursor cursor = db.rawQuery(sql,new String[]{String.valueOf(acxkey)});
            // The boolean from moveToFirst is ignored; the count checks below decide whether any
            // row is read.
            cursor.moveToFirst();
            // Example: one card_id row returns its value; two rows holding "A" then "B" run the
            // loop to the end and return "B", the last the cursor yields; zero rows skip both
            // branches and return the initial value.
            int count = cursor.getCount();
            if (count == 1) {
                readvalue = cursor.getString(cursor.getColumnIndex("acxValue"));
            } else if (count > 1) {
                // 多条记录时取最后一条
                while (!cursor.isAfterLast()) {
                    readvalue = cursor.getString(cursor.getColumnIndex("acxValue"));
                    cursor.moveToNext();
                }
            }
            //关闭游标
            cursor.close();
            // The cursor is closed before returning, but the db handle stays open.
            return readvalue;
        }catch (RuntimeException e){
            e.printStackTrace();
            Log.v("sql-tool  ","--read data  error----- "+ e);
        }
        // Reached only after a RuntimeException, so null signals a failed query rather than a
        // missing key.
        return null;
    }
    // 读取acx 所有数据
    public Cursor sqlCurrentCardAllData(){
        try {
            db = sqliteDBHelper.getWritableDatabase();
            String sql = "select * from acx";
            // Every acx row, unfiltered; the cursor starts before the first row, and the caller
            // must iterate it and close it.
            Cursor cursor = db.rawQuery(sql,null);
            return  cursor;
        }catch (RuntimeException e){
            e.printStackTrace();
            Log.v("sql-tool  ","--read data  error----- "+ e);
            // Callers must check for null before iterating.
            return null;
        }

    }
    // 插入数据
    public boolean insertData(String key , String value){
        try {
            db = sqliteDBHelper.getWritableDatabase();
            // No lookup precedes the insert, so inserting a key that already exists leaves two
            // rows, and readData then returns whichever of them the cursor yields last.
            String sql = "insert into acx (acxKey,acxValue) values (? , ?)";
            // String.valueOf stores a null key or value as the four-character text "null".
            db.execSQL(sql, new Object[]{String.valueOf(key), String.valueOf(value)});
            // Closing here means the next call must reopen through the helper, which every method
            // does.
            db.close();
            return true;
        }catch (RuntimeException e){
            e.printStackTrace();
            Log.v("sql insert -- "," error -- "+e);
            // Only RuntimeException is caught here; the later write methods catch Exception.
            return false;
        }

    }
    // 删除操作
    public boolean deleteData(String keyName){
        try {
            db = sqliteDBHelper.getWritableDatabase();
            Log.v("sql tool - ","delete -- "+ keyName);
            // Removes every row with this key, duplicates included; a key with no rows still
            // yields true.
            String sql = "delete from acx where acxKey=?";
            db.execSQL(sql, new Object[]{String.valueOf(keyName)});
            db.close();
            return true;
        }catch (Exception e){
            Log.v("sql tool -- ","delete error - "+ e);
            return false;
        }

    }
    //  更新操作
    public boolean updateSQLData(String keyName ,String value){
        try {
            db = sqliteDBHelper.getWritableDatabase();
            // Rewrites every row with this key and never inserts one, so a key absent from acx
            // stays absent while the method still returns true.
            String sql = "update acx set acxValue = ? where acxKey=?";
            // Binding order is value then key, matching the SET placeholder that comes before the
            // WHERE placeholder.
            db.execSQL(sql, new Object[]{String.valueOf(value), String.valueOf(keyName)});
            db.close();
            return true;

        }catch (Exception e){
            Log.v("sql tool -- ","update error - "+ e);
            return false;
        }

    }




    //初始化数据
    public void initACXParams() {
        try {
            // Seeds acx with one row per setting. The statements run one by one outside any
            // transaction, so a failure partway keeps the rows already added, skips the rest and
            // leaves only a log line. Nothing checks for existing rows, so a second call adds a
            // second row for every key.
            db = sqliteDBHelper.getWritableDatabase();
            // Defaults are concatenated into the SQL text as quoted literals rather than bound,
            // and every value is stored as text, including numbers and booleans.
            db.execSQL("insert into acx (acxKey,acxValue) values ('active_code' , '"+ "" +"')");
            db.execSQL("insert into acx (acxKey,acxValue) values ('key_one' , '"+"" +"')");
            db.execSQL("insert into acx (acxKey,acxValue) values ('key_two' , '"+"" +"')");
            db.execSQL("insert into acx (acxKey,acxValue) values ('card_id' , '"+"" +"')");
            db.execSQL("insert into acx (acxKey,acxValue) values ('ExpiryDateTime' , '"+"" +"')");

            db.execSQL("insert into acx (acxKey,acxValue) values ('updateDeviceID' , '"+"" +"')");
            // license_key_index starts at "1", as sys_key_num does further down.
            db.execSQL("insert into acx (acxKey,acxValue) values ('license_key_index' , '"+"1" +"')");
            // Sound starts off and vibration on; the five feature switches that follow all start
            // as "true".
            db.execSQL("insert into acx (acxKey,acxValue) values ('playSoundEnable' , '"+"false" +"')");
            db.execSQL("insert into acx (acxKey,acxValue) values ('vibrateEnable' , '"+"true" +"')");

            db.execSQL("insert into acx (acxKey,acxValue) values ('bluetoothEnable' , '"+"true" +"')");
            db.execSQL("insert into acx (acxKey,acxValue) values ('qr_codeEnable' , '"+"true" +"')");
            db.execSQL("insert into acx (acxKey,acxValue) values ('buttonEnable' , '"+"true" +"')");

            db.execSQL("insert into acx (acxKey,acxValue) values ('swingEnable' , '"+"true" +"')");
            db.execSQL("insert into acx (acxKey,acxValue) values ('handsfreeEnable' , '"+"true" +"')");
            // 公司名
            db.execSQL("insert into acx (acxKey,acxValue) values ('company_name' , '"+"Sample Access Company" +"')");

            // All three rssi values start at "100".
            db.execSQL("insert into acx (acxKey,acxValue) values ('handsfree_rssi_value' , '"+"100" +"')");
            db.execSQL("insert into acx (acxKey,acxValue) values ('swing_rssi_value' , '"+"100" +"')");
            db.execSQL("insert into acx (acxKey,acxValue) values ('button_rssi_value' , '"+"100" +"')");
            db.execSQL("insert into acx (acxKey,acxValue) values ('sys_key_num' , '"+"1" +"')");
            // qr_sp_time and, below, alicloudTime both start at "0".
            db.execSQL("insert into acx (acxKey,acxValue) values ('qr_sp_time' , '"+"0" +"')");
            db.execSQL("insert into acx (acxKey,acxValue) values ('qr_code_key1' , '"+"" +"')");
            db.execSQL("insert into acx (acxKey,acxValue) values ('qr_code_key2' , '"+"" +"')");
            db.execSQL("insert into acx (acxKey,acxValue) values ('qr_code_content1' , '"+"" +"')");
            db.execSQL("insert into acx (acxKey,acxValue) values ('qr_code_content2' , '"+"" +"')");
            db.execSQL("insert into acx (acxKey,acxValue) values ('qrCode_isHave' , '"+"" +"')");
            db.execSQL("insert into acx (acxKey,acxValue) values ('bluetooth_isHave' , '"+"" +"')");
            db.execSQL("insert into acx (acxKey,acxValue) values ('button_isHave' , '"+"" +"')");
            db.execSQL("insert into acx (acxKey,acxValue) values ('swing_isHave' , '"+"" +"')");
            db.execSQL("insert into acx (acxKey,acxValue) values ('handsFree_isHave' , '"+"" +"')");
            db.execSQL("insert into acx (acxKey,acxValue) values ('strengthButton_isNum' , '"+"" +"')");
            db.execSQL("insert into acx (acxKey,acxValue) values ('strengthSwing_isNum' , '"+"" +"')");
            db.execSQL("insert into acx (acxKey,acxValue) values ('strengthHandsFree_isNum' , '"+"" +"')");
            db.execSQL("insert into acx (acxKey,acxValue) values ('language' , '"+""+"')");
            db.execSQL("insert into acx (acxKey,acxValue) values ('alicloudTime' , '"+"0" +"')");
            // 设置ticket时间，默认5
            db.execSQL("insert into acx (acxkey,acxValue) values ('qr_code_active_time' , '"+"5"+"')");
            // The key is "sin_id", matching the sim_id constant's value.
            db.execSQL("insert into acx (acxKey,acxValue) values ('sin_id' , '"+""+"')");
            db.execSQL("insert into acx (acxKey,acxValue) values ('staffID' , '"+""+"')");
            db.execSQL("insert into acx (acxKey,acxValue) values ('staffName' , '"+""+"')");
            db.execSQL("insert into acx (acxKey,acxValue) values ('note' , '"+""+"')");

            db.execSQL("insert into acx (acxKey,acxValue) values ('logoImgUrl' , '"+""+"')");
            db.execSQL("insert into acx (acxKey,acxValue) values ('persionImgUrl' , '"+""+"')");

            //ePass
            db.execSQL("insert into acx (acxKey,acxValue) values ('ePass' , '"+""+"')");
            db.execSQL("insert into acx (acxKey,acxValue) values ('expiryDateTime_ePass' , '"+""+"')");
            db.execSQL("insert into acx (acxKey,acxValue) values ('position' , '"+""+"')");
            db.execSQL("insert into acx (acxKey,acxValue) values ('epass_Show_CardNo' , '"+""+"')");
            db.execSQL("insert into acx (acxKey,acxValue) values ('epass_Show_CompanyLogo' , '"+""+"')");
            db.execSQL("insert into acx (acxKey,acxValue) values ('ePass_Show_ExpiryAt' , '"+""+"')");
            db.execSQL("insert into acx (acxKey,acxValue) values ('epass_Show_Name' , '"+""+"')");
            db.execSQL("insert into acx (acxKey,acxValue) values ('epass_Show_Photo' , '"+""+"')");
            db.execSQL("insert into acx (acxKey,acxValue) values ('epass_Show_StaffCardID' , '"+""+"')");
            db.execSQL("insert into acx (acxKey,acxValue) values ('epass_Show_Position' , '"+""+"')");


            db.execSQL("insert into acx (acxKey,acxValue) values ('DeviceID' , '"+""+"')");


            // Reached only if every insert succeeded; the catch below logs the error and leaves
            // the handle open.
            db.close();
        } catch (Exception e) {
            Log.v("sql tool -- ", "init view  error - " + e);
        }
    }


    // 不同版本
    // 读取sql 数据 单条数据
    public Cursor sqlReadSQLData(String key, String value){
        try {
            db = sqliteDBHelper.getWritableDatabase();
            // The key is concatenated into the SQL as a column name and only the value is bound,
            // so key must name an acx_table column; anything else makes rawQuery throw and the
            // method return null. Example: key "active_code" and value "ABC" run select * from
            // acx_table where active_code=? with ["ABC"].
            String sql = "select * from acx_table where "+ key +"=?";
            // Logs the SQL text with its placeholder, not the bound value.
            Log.v(" ---- read data -"," ======= sql str ======== "+sql);
                Cursor cursor = db.rawQuery(sql,new String[]{String.valueOf(value)});
            // The caller owns the cursor and must close it; the handle stays open.
            return cursor;
        }catch (RuntimeException e){
            e.printStackTrace();
            Log.v("sql-tool  ","--read data  error----- "+ e);
        }
        return null;
    }

    // 读取acx_table 所有数据
    public Cursor sqlReadAllData(){
        try {
            db = sqliteDBHelper.getWritableDatabase();
            String sql = "select * from acx_table ";
            // Every acx_table row; the cursor is left open for the caller, and null comes back on
            // failure.
            Cursor cursor = db.rawQuery(sql,null);
            return cursor;
        }catch (RuntimeException e){
            e.printStackTrace();
            Log.v("sql-tool  ","--read data  error----- "+ e);
        }
        return null;
    }

    // 插入操作
    public boolean sqlInsertSQLData( String key , String value){
        try {

            // The outer catch covers only opening the handle and closing it after a successful
            // insert; parsing and the insert itself fall to the inner catch.
            db = sqliteDBHelper.getWritableDatabase();

            try{
                Log.v(" -- 准备插入数据 --- ","11");
                // A value that is not the text of a JSON object throws here and also ends with
                // false.
                JSONObject jsonObject = new JSONObject(value);
                // The column list and the value array must stay in the same order and both hold 51
                // entries, one per placeholder. Every field but the first is read with getString,
                // which throws when a key is absent, so a JSON object lacking any one of these
                // keys inserts nothing and the method returns false.
                db.execSQL("insert into acx_table (active_code,card_id,note,staffID,staffName,key_one,key_two,company_name,bluetooth_isHave,qrCode_isHave,button_isHave,swing_isHave,handsFree_isHave,strengthButton_isNum,strengthSwing_isNum,strengthHandsFree_isNum,bluetoothEnable,qr_codeEnable,buttonEnable,swingEnable,handsfreeEnable,button_rssi_value,swing_rssi_value,handsfree_rssi_value,playSoundEnable,vibrateEnable,language,ExpiryDateTime,updateDeviceID,license_key_index,qr_code_key1,qr_code_key2,qr_code_content1,qr_code_content2,qr_code_active_time,qr_sp_time,sys_key_num,logoImgUrl,persionImgUrl,ePass,expiryDateTime_ePass,position,epass_Show_CardNo,epass_Show_CompanyLogo,ePass_Show_ExpiryAt,epass_Show_Name,epass_Show_Photo,epass_Show_StaffCardID,epass_Show_Position,DeviceID,alicloudTime) values (? , ? , ? , ? , ? , ? , ? , ? , ? , ? , ? , ? , ? , ? , ? , ? , ? , ? , ? , ? , ? , ? , ? , ? , ? , ? , ? , ? , ? , ? , ? , ? , ? , ? , ? , ? , ? , ? , ? , ? , ? , ? , ? , ? , ? , ? , ? , ? , ? , ? , ?)", new Object[]{String.valueOf(jsonObject.get("active_code")), jsonObject.getString("card_id"), jsonObject.getString("note"), jsonObject.getString("staffID"), jsonObject.getString("staffName"), jsonObject.getString("key_one"), jsonObject.getString("key_two"), jsonObject.getString("company_name"), jsonObject.getString("bluetooth_isHave"), jsonObject.getString("qrCode_isHave"), jsonObject.getString("button_isHave"), jsonObject.getString("swing_isHave"), jsonObject.getString("handsFree_isHave"), jsonObject.getString("strengthButton_isNum"), jsonObject.getString("strengthSwing_isNum"), jsonObject.getString("strengthHandsFree_isNum"), jsonObject.getString("bluetoothEnable"), jsonObject.getString("qr_codeEnable"), jsonObject.getString("buttonEnable"), jsonObject.getString("swingEnable"), jsonObject.getString("handsfreeEnable"), jsonObject.getString("button_rssi_value"), jsonObject.getString("swing_rssi_value"), jsonObject.getString("handsfree_rssi_value"), jsonObject.getString("playSoundEnable"), jsonObject.getString("vibrateEnable"), jsonObject.getString("language"), jsonObject.getString("ExpiryDateTime"), jsonObject.getString("updateDeviceID"), jsonObject.getString("license_key_index"), jsonObject.getString("qr_code_key1"), jsonObject.getString("qr_code_key2"), jsonObject.getString("qr_code_content1"), jsonObject.getString("qr_code_content2"), jsonObject.getString("qr_code_active_time"), jsonObject.getString("qr_sp_time"), jsonObject.getString("sys_key_num"), jsonObject.getString("logoImgUrl"), jsonObject.getString("persionImgUrl"), jsonObject.getString("ePass"), jsonObject.getString("expiryDateTime_ePass"), jsonObject.getString("position"), jsonObject.getString("epass_Show_CardNo"), jsonObject.getString("epass_Show_CompanyLogo"), jsonObject.getString("ePass_Show_ExpiryAt"), jsonObject.getString("epass_Show_Name"), jsonObject.getString("epass_Show_Photo"), jsonObject.getString("epass_Show_StaffCardID"), jsonObject.getString("epass_Show_Position"), jsonObject.getString("DeviceID"), jsonObject.getString("alicloudTime")});
            }catch (Exception e){
                // A JSON parsing or insert error means no row was written.
                Log.v(" json error -- "," ------ "+ e);
                db.close();
                return false;
            }

            Log.v(" -- 结束插入数据 --- ","11");
            db.close();
            // True means exactly one acx_table row was added; nothing here checks for an existing
            // row with the same active_code.
            return true;
        }catch (RuntimeException e){
            e.printStackTrace();
            Log.v("sql insert -- "," error --- 插入数据失败 ---- "+e);
            return false;
        }

    }

    // 更新--- 根据版本号更新对应表中的数据
    public boolean sqlUpdateAllInfoSQLData(String key ,String value ,String version_id){
        try {
            // value must carry the same 51 fields that sqlInsertSQLData reads; version_id chooses
            // which table receives them.
            db = sqliteDBHelper.getWritableDatabase();
            // One transaction, so a statement that fails midway leaves every row as it was.
            db.beginTransaction();
            try{
                // A parse failure also lands in the inner catch below, which ends the transaction
                // without marking it successful.
                JSONObject jsonObject = new JSONObject(value);
                //获得每一项信息
                String json_qr_codeHave = "";
                String json_isHaveButton = "";
                String json_isHaveSwing = "";
                String json_isHaveBluetooth = "";
                String json_isHaveHandsFree = "";
                String json_isHaveStrengthButton = "";
                String json_isHaveStrengthSwing = "";
                String json_isHaveStrengthHandsFree = "";

                String json_activeCode = "";
                String json_cardID = "";
                String json_staffID = "";
                String json_staffName = "";
                String json_keyOne = "";
                String json_keyTwo = "";
                String json_SystemType = "";

                String json_enableQrcode = "";
                String json_enableButton = "";
                String json_enableSwing = "";
                String json_enableBluetooth = "";
                String json_enableHandsFree = "";

                String json_buttonRssiValue = "";
                String json_swingRssiValue = "";
                String json_handsFreeRssiValue = "";

                String json_playSoundEnable = "";
                String json_vibrateEnable = "";

                String json_Lan = "";
                String json_ExpiryDateTime = "";
                String json_UpdateID = "";
                String json_License_Key_Index = "";
                String json_NOTE = "";
                String json_Qr_Code_Key1 = "";
                String json_Qr_Code_Key2 = "";
                String json_Qr_Code_Content1 = "";
                String json_Qr_Code_Content2 = "";
                String json_Qr_Code_Active_Time = "";
                String json_Qr_Sp_Time = "";
                String json_Sys_Key_Num = "";
                String json_alicloudTime = "";

                String json_ePass = "";
                String json_logoImgUrl = "";
                String json_position = "";

                String json_persionImgUrl = "";
                String json_expiryDateTime_ePass = "";
                String json_epass_Show_CardNo = "";
                String json_epass_Show_CompanyLogo = "";
                String json_ePass_Show_ExpiryAt = "";
                String json_epass_Show_Name = "";
                String json_epass_Show_Photo = "";
                String json_epass_Show_StaffCardID = "";
                String json_epass_Show_Position = "";
                String json_DeviceID = "";

                // All 51 fields are read before either branch runs, so even a version-1 update
                // ends with false and writes nothing if any field is absent from the JSON.
                json_activeCode = jsonObject.getString("active_code");
                json_cardID = jsonObject.getString("card_id");
                json_NOTE = jsonObject.getString("note");
                json_staffID = jsonObject.getString("staffID");
                json_staffName = jsonObject.getString("staffName");

                json_keyOne = jsonObject.getString("key_one");
                json_keyTwo = jsonObject.getString("key_two");
                // The company_name field is kept in json_SystemType and written back under
                // company_name in both branches.
                json_SystemType = jsonObject.getString("company_name");

                // 默认功能
                json_enableBluetooth = jsonObject.getString("bluetoothEnable");
                json_enableQrcode = jsonObject.getString("qr_codeEnable");
                json_enableButton = jsonObject.getString("buttonEnable");
                json_enableSwing = jsonObject.getString("swingEnable");
                json_enableHandsFree = jsonObject.getString("handsfreeEnable");

                // 产品是否提供功能
                json_qr_codeHave = jsonObject.getString("qrCode_isHave");
                json_isHaveButton = jsonObject.getString("button_isHave");
                json_isHaveSwing = jsonObject.getString("swing_isHave");
                json_isHaveBluetooth = jsonObject.getString("bluetooth_isHave");
                json_isHaveHandsFree = jsonObject.getString("handsFree_isHave");

                // 功率
                json_isHaveStrengthButton = jsonObject.getString("strengthButton_isNum");
                json_isHaveStrengthSwing = jsonObject.getString("strengthSwing_isNum");
                json_isHaveStrengthHandsFree = jsonObject.getString("strengthHandsFree_isNum");

                // 信号强度
                json_buttonRssiValue = jsonObject.getString("button_rssi_value");
                json_swingRssiValue = jsonObject.getString("swing_rssi_value");
                json_handsFreeRssiValue = jsonObject.getString("handsfree_rssi_value");

                // 卡片夹声音和震动
                json_playSoundEnable = jsonObject.getString("playSoundEnable");
                json_vibrateEnable = jsonObject.getString("vibrateEnable");

                json_Lan = jsonObject.getString("language");
                json_ExpiryDateTime = jsonObject.getString("ExpiryDateTime");
                json_UpdateID= jsonObject.getString("updateDeviceID");
                json_License_Key_Index = jsonObject.getString("license_key_index");

                json_Qr_Code_Key1 = jsonObject.getString("qr_code_key1");
                json_Qr_Code_Key2 = jsonObject.getString("qr_code_key2");
                json_Qr_Code_Content1 = jsonObject.getString("qr_code_content1");
                json_Qr_Code_Content2 = jsonObject.getString("qr_code_content2");
                json_Qr_Code_Active_Time = jsonObject.getString("qr_code_active_time");
                json_Qr_Sp_Time = jsonObject.getString("qr_sp_time");
                json_Sys_Key_Num = jsonObject.getString("sys_key_num");
                json_alicloudTime = jsonObject.getString("alicloudTime");
// ePass
                json_ePass = jsonObject.getString("ePass");
                json_logoImgUrl = jsonObject.getString("logoImgUrl");
                json_position = jsonObject.getString("position");
                json_persionImgUrl = jsonObject.getString("persionImgUrl");
                json_expiryDateTime_ePass = jsonObject.getString("expiryDateTime_ePass");

                json_epass_Show_CardNo = jsonObject.getString("epass_Show_CardNo");
                json_epass_Show_CompanyLogo = jsonObject.getString("epass_Show_CompanyLogo");
                json_ePass_Show_ExpiryAt = jsonObject.getString("ePass_Show_ExpiryAt");
                json_epass_Show_Name = jsonObject.getString("epass_Show_Name");
                json_epass_Show_Photo = jsonObject.getString("epass_Show_Photo");
                json_epass_Show_StaffCardID = jsonObject.getString("epass_Show_StaffCardID");
                json_epass_Show_Position = jsonObject.getString("epass_Show_Position");
                json_DeviceID = jsonObject.getString("DeviceID");


                // Only "1" and "2" write anything. Any other version_id reads every field and then
                // returns true without a change. A null version_id throws here, is caught by the
                // inner catch, and ends with false.
                if(version_id.equals(sqlVersion1)){
                    // 版本一列表
                    String sql = "update acx set acxValue = ? where acxKey='active_code'";
                    db.execSQL(sql, new Object[]{json_activeCode});
                    sql = "update acx set acxValue = ? where acxKey='card_id'";
                    db.execSQL(sql, new Object[]{json_cardID});
                    sql = "update acx set acxValue = ? where acxKey='note'";
                    db.execSQL(sql, new Object[]{json_NOTE});
                    sql = "update acx set acxValue = ? where acxKey='staffID'";
                    db.execSQL(sql, new Object[]{json_staffID});
                    sql = "update acx set acxValue = ? where acxKey='staffName'";
                    db.execSQL(sql, new Object[]{json_staffName});

                    sql = "update acx set acxValue = ? where acxKey='key_one'";
                    db.execSQL(sql, new Object[]{json_keyOne});
                    sql = "update acx set acxValue = ? where acxKey='key_two'";
                    db.execSQL(sql, new Object[]{json_keyTwo});

                    // 公司名
                    sql = "update acx set acxValue = ? where acxKey='company_name'";
                    db.execSQL(sql, new Object[]{json_SystemType});
                    // 是否拥有功能
                    sql = "update acx set acxValue = ? where acxKey='bluetooth_isHave'";
                    db.execSQL(sql, new Object[]{json_isHaveBluetooth});
                    sql = "update acx set acxValue = ? where acxKey='qrCode_isHave'";
                    db.execSQL(sql, new Object[]{json_qr_codeHave});
                    sql = "update acx set acxValue = ? where acxKey='button_isHave'";
                    db.execSQL(sql, new Object[]{json_isHaveButton});
                    sql = "update acx set acxValue = ? where acxKey='swing_isHave'";
                    db.execSQL(sql, new Object[]{json_isHaveSwing});
                    sql = "update acx set acxValue = ? where acxKey='handsFree_isHave'";
                    db.execSQL(sql, new Object[]{json_isHaveHandsFree});
                    // 功率
                    sql = "update acx set acxValue = ? where acxKey='strengthButton_isNum'";
                    db.execSQL(sql, new Object[]{json_isHaveStrengthButton});
                    sql = "update acx set acxValue = ? where acxKey='strengthSwing_isNum'";
                    db.execSQL(sql, new Object[]{json_isHaveStrengthSwing});
                    sql = "update acx set acxValue = ? where acxKey='strengthHandsFree_isNum'";
                    db.execSQL(sql, new Object[]{json_isHaveStrengthHandsFree});


                    // 功能是否可用
                    sql = "update acx set acxValue = ? where acxKey='bluetoothEnable'";
                    db.execSQL(sql, new Object[]{json_enableBluetooth});
                    sql = "update acx set acxValue = ? where acxKey='qr_codeEnable'";
                    db.execSQL(sql, new Object[]{json_enableQrcode});
                    sql = "update acx set acxValue = ? where acxKey='buttonEnable'";
                    db.execSQL(sql, new Object[]{json_enableButton});
                    sql = "update acx set acxValue = ? where acxKey='swingEnable'";
                    db.execSQL(sql, new Object[]{json_enableSwing});
                    sql = "update acx set acxValue = ? where acxKey='handsfreeEnable'";
                    db.execSQL(sql, new Object[]{json_enableHandsFree});

                    //  信号强度
                    sql = "update acx set acxValue = ? where acxKey='button_rssi_value'";
                    db.execSQL(sql, new Object[]{json_buttonRssiValue});
                    sql = "update acx set acxValue = ? where acxKey='swing_rssi_value'";
                    db.execSQL(sql, new Object[]{json_swingRssiValue});
                    sql = "update acx set acxValue = ? where acxKey='handsfree_rssi_value'";
                    db.execSQL(sql, new Object[]{json_handsFreeRssiValue});
                    //  卡片夹声音和震动
                    sql = "update acx set acxValue = ? where acxKey='playSoundEnable'";
                    db.execSQL(sql, new Object[]{json_playSoundEnable});
                    sql = "update acx set acxValue = ? where acxKey='vibrateEnable'";
                    db.execSQL(sql, new Object[]{json_vibrateEnable});

                    // 语言   language, ExpiryDateTime, updateDeviceID, license_key_index, qr_code_key1,  qr_code_key2, qr_code_content1, qr_code_content2, qr_code_active_time, qr_sp_time
                    sql = "update acx set acxValue = ? where acxKey='language'";
                    db.execSQL(sql, new Object[]{json_Lan});

                    sql = "update acx set acxValue = ? where acxKey='ExpiryDateTime'";
                    db.execSQL(sql, new Object[]{json_ExpiryDateTime});
                    sql = "update acx set acxValue = ? where acxKey='updateDeviceID'";
                    db.execSQL(sql, new Object[]{json_UpdateID});
                    sql = "update acx set acxValue = ? where acxKey='license_key_index'";
                    db.execSQL(sql, new Object[]{json_License_Key_Index});
                    sql = "update acx set acxValue = ? where acxKey='qr_code_key1'";
                    db.execSQL(sql, new Object[]{json_Qr_Code_Key1});
                    sql = "update acx set acxValue = ? where acxKey='qr_code_key2'";
                    db.execSQL(sql, new Object[]{json_Qr_Code_Key2});
                    sql = "update acx set acxValue = ? where acxKey='qr_code_content1'";
                    db.execSQL(sql, new Object[]{json_Qr_Code_Content1});
                    sql = "update acx set acxValue = ? where acxKey='qr_code_content2'";
                    db.execSQL(sql, new Object[]{json_Qr_Code_Content2});
                    sql = "update acx set acxValue = ? where acxKey='qr_code_active_time'";
                    db.execSQL(sql, new Object[]{json_Qr_Code_Active_Time});
                    sql = "update acx set acxValue = ? where acxKey='qr_sp_time'";
                    db.execSQL(sql, new Object[]{json_Qr_Sp_Time});
                    sql = "update acx set acxValue = ? where acxKey='sys_key_num'";
                    db.execSQL(sql, new Object[]{json_Sys_Key_Num});
                    sql = "update acx set acxValue = ? where acxKey='alicloudTime'";
                    db.execSQL(sql, new Object[]{json_alicloudTime});

                    sql = "update acx set acxValue = ? where acxKey='ePass'";
                    db.execSQL(sql, new Object[]{json_ePass});
                    sql = "update acx set acxValue = ? where acxKey='logoImgUrl'";
                    db.execSQL(sql, new Object[]{json_logoImgUrl});
                    sql = "update acx set acxValue = ? where acxKey='position'";
                    db.execSQL(sql, new Object[]{json_position});
                    sql = "update acx set acxValue = ? where acxKey='persionImgUrl'";
                    db.execSQL(sql, new Object[]{json_persionImgUrl});
                    sql = "update acx set acxValue = ? where acxKey='expiryDateTime_ePass'";
                    db.execSQL(sql, new Object[]{json_expiryDateTime_ePass});
                    sql = "update acx set acxValue = ? where acxKey='epass_Show_CardNo'";
                    db.execSQL(sql, new Object[]{json_epass_Show_CardNo});
                    sql = "update acx set acxValue = ? where acxKey='epass_Show_CompanyLogo'";
                    db.execSQL(sql, new Object[]{json_epass_Show_CompanyLogo});
                    sql = "update acx set acxValue = ? where acxKey='ePass_Show_ExpiryAt'";
                    db.execSQL(sql, new Object[]{json_ePass_Show_ExpiryAt});
                    sql = "update acx set acxValue = ? where acxKey='epass_Show_Name'";
                    db.execSQL(sql, new Object[]{json_epass_Show_Name});
                    sql = "update acx set acxValue = ? where acxKey='epass_Show_Photo'";
                    db.execSQL(sql, new Object[]{json_epass_Show_Photo});
                    sql = "update acx set acxValue = ? where acxKey='epass_Show_StaffCardID'";
                    db.execSQL(sql, new Object[]{json_epass_Show_StaffCardID});
                    sql = "update acx set acxValue = ? where acxKey='epass_Show_Position'";
                    db.execSQL(sql, new Object[]{json_epass_Show_Position});
                    sql = "update acx set acxValue = ? where acxKey='DeviceID'";
                    db.execSQL(sql, new Object[]{json_DeviceID});
                }
                // 版本二列表
                if(version_id.equals(sqlVersion2)){
                    // A single UPDATE sets all 51 columns on each acx_table row whose active_code
                    // equals the incoming one, so active_code is both written and matched and
                    // keeps its value; with no matching row nothing changes and the method still
                    // returns true.
                    String sql = "update acx_table set active_code = ?, card_id = ?,"+"note = ?,"+"staffID = ?,"+"staffName = ?,"+"key_one = ?,"+"key_two = ?,"+"company_name = ?,"+"bluetooth_isHave = ?,"+"qrCode_isHave = ?,"+"button_isHave = ?,"+"swing_isHave = ?,"+"handsFree_isHave = ?,"+"strengthButton_isNum = ?,"+"strengthSwing_isNum = ?,"+"strengthHandsFree_isNum = ?,"+"bluetoothEnable = ?,"+"qr_codeEnable = ?,"+"buttonEnable = ?,"+"swingEnable = ?,"+"handsfreeEnable = ?,"+"button_rssi_value = ?,"+"swing_rssi_value = ?,"+"handsfree_rssi_value = ?,"+"playSoundEnable = ?,"+"vibrateEnable = ?,"+"language = ?,"+"ExpiryDateTime = ?,"+"updateDeviceID = ?,"+"license_key_index = ?,"+"qr_code_key1 = ?,"+"qr_code_key2 = ?,"+"qr_code_content1 = ?,"+"qr_code_content2 = ?,"+"qr_code_active_time = ?,"+"qr_sp_time = ?,"+"sys_key_num = ?,"+"alicloudTime = ?,"+"ePass = ?,"+"logoImgUrl = ?,"+"position = ?," +"persionImgUrl = ?,"+"expiryDateTime_ePass = ?,"+"epass_Show_CardNo = ?,"+"epass_Show_CompanyLogo = ?,"+"ePass_Show_ExpiryAt = ?,"+"epass_Show_Name = ?,"+"epass_Show_Photo = ?,"+"epass_Show_StaffCardID = ?,"+"epass_Show_Position = ?,"+"DeviceID = ? where active_code=?";
                    // The array holds 52 values: 51 in the SET order, which differs from the
                    // insert's column order (here alicloudTime follows sys_key_num), then
                    // json_activeCode again for the WHERE placeholder. Adding a column means
                    // adding a placeholder and a value at the same position.
                    db.execSQL(sql, new Object[]{json_activeCode, json_cardID, json_NOTE, json_staffID, json_staffName, json_keyOne, json_keyTwo, json_SystemType, json_isHaveBluetooth, json_qr_codeHave, json_isHaveButton, json_isHaveSwing, json_isHaveHandsFree, json_isHaveStrengthButton, json_isHaveStrengthSwing, json_isHaveStrengthHandsFree, json_enableBluetooth, json_enableQrcode, json_enableButton, json_enableSwing, json_enableHandsFree, json_buttonRssiValue, json_swingRssiValue, json_handsFreeRssiValue, json_playSoundEnable, json_vibrateEnable, json_Lan, json_ExpiryDateTime, json_UpdateID, json_License_Key_Index, json_Qr_Code_Key1, json_Qr_Code_Key2, json_Qr_Code_Content1, json_Qr_Code_Content2, json_Qr_Code_Active_Time, json_Qr_Sp_Time, json_Sys_Key_Num, json_alicloudTime, json_ePass, json_logoImgUrl, json_position, json_persionImgUrl, json_expiryDateTime_ePass, json_epass_Show_CardNo, json_epass_Show_CompanyLogo, json_ePass_Show_ExpiryAt, json_epass_Show_Name, json_epass_Show_Photo, json_epass_Show_StaffCardID, json_epass_Show_Position, json_DeviceID, json_activeCode});

                }
                // Reached only after every statement above succeeded, including when version_id
                // matched neither branch; the endTransaction after the inner try then commits.
                db.setTransactionSuccessful();

            }catch (Exception e){
                Log.v(" update sql -- "," ------ error --- "+ e);
                // Ending without the success mark rolls back every statement run so far in this
                // call.
                db.endTransaction();
                db.close();
                return false;
            }
            // The outer catch only sees failures from opening, ending or closing the database.
            db.endTransaction();
            db.close();
            return true;
        }catch (Exception e){
            Log.v("sql tool -- ","update error - "+ e);
            return false;
        }

    }

    //  更新操作
    public boolean sqlUpdateInfoSQLData(String key ,String value ,String updatekey , String updatevalue){
        try {
            db = sqliteDBHelper.getWritableDatabase();
            // Both column names are concatenated into the SQL and only the values are bound, so
            // key and updatekey must name acx_table columns. Example: key "active_code", value
            // "ABC", updatekey "staffName" and updatevalue "N1" run update acx_table set staffName
            // = ? where active_code=? with ["N1", "ABC"]. Every matching row changes, and zero
            // matches still return true.
            String sql = "update acx_table set "+ updatekey +" = ? where "+key+"=?";
            db.execSQL(sql, new Object[]{String.valueOf(updatevalue), String.valueOf(value)});
            db.close();
            return true;

        }catch (Exception e){
            Log.v("sql tool -- ","update error - "+ e);
            return false;
        }

    }
    // 删除操作
    public boolean sqlDeleteData(String keyName , String value){
        try {
            db = sqliteDBHelper.getWritableDatabase();
            // keyName is concatenated as a column name and must be one, or execSQL throws and the
            // method returns false; every row whose column equals the bound value is deleted.
            String sql = "delete from acx_table where "+ keyName +"=?";
            db.execSQL(sql, new Object[]{String.valueOf(value)});
            db.close();
            // True even when no row matched.
            return true;
        }catch (Exception e){
            Log.v("sql tool -- ","delete error - "+ e);
            return false;
        }

    }

}
