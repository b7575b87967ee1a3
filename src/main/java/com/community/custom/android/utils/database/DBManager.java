/*
 * Copies a bundled SQLite region database from the raw resource R.raw.city to a fixed file path
 * the first time it is opened, then answers lookups against its md_region table. Each lookup calls
 * openDatabase(), which stores the handle in the database field, runs one query and closes both
 * cursor and database in a finally block, so every lookup opens the file afresh. The lookups map a
 * parent id to its child regions, an id to its name, and a name prefix to a level-2 id. Query
 * errors are swallowed and give an empty or partial array, null, or 0.
 */
package com.community.custom.android.utils.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.community.custom.android.R;
import com.community.custom.android.utils.GlobalUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 本地地区数据库帮助类(city.rdb)
 */
public class DBManager
{
    private static final String TAG = "DBManager";

    /**
     * Chunk size in bytes for copying the raw resource to disk.
     */
    private final int BUFFER_SIZE = 1024;

    public final static String PACKAGE_NAME = "com.ydf.finance.android";

    public static final String DB_NAME = "city.rdb";

    /**
     * Directory the database is copied into; joined with DB_NAME to form the path openDatabase()
     * uses.
     */
    public static final String DB_PATH = "/data"
            + Environment.getDataDirectory().getAbsolutePath() + "/"
            + PACKAGE_NAME;

    public static final File file = new File(DB_PATH+"/"+DB_NAME);

    private final Context context;

    /**
     * Set by openDatabase(), read by getDatabase() and closed by closeDatabase() or by the lookup
     * methods.
     */
    private SQLiteDatabase database;

    public DBManager()
    {
        // The context is needed only to open the raw resource during the first-time copy.
        this.context = GlobalUtils.getApplicationContext();

    }

    public void openDatabase()
    {
        this.database = this.openDatabase(DB_PATH + "/" + DB_NAME);
    }

    public SQLiteDatabase getDatabase()
    {
        return this.database;
    }

    /**
     * Returns null if the copy or the open throws, and the public openDatabase() then stores that
     * null in the field.
     */
    private SQLiteDatabase openDatabase(String dbfile)
    {
        try
        {
            // The copy happens only when the file is absent, so later opens reuse the existing
            // file as it is.
            if (!(new File(dbfile).exists()))
            {
                // 判断数据库文件是否存在，若不存在则执行导入，否则直接打开数据库
                InputStream is = context.getResources().openRawResource(
                        R.raw.city); // 欲导入的数据库

                if (is != null)
                {
                    try
                    {
                        FileOutputStream fos = new FileOutputStream(dbfile);
                        try
                        {
                            byte[] buffer = new byte[BUFFER_SIZE];
                            int count = 0;
                            // Copies until read returns -1 at end of stream.
                            while ((count = is.read(buffer)) > 0)
                            {
                                fos.write(buffer, 0, count);
                                fos.flush();
                            }
                        } finally
                        {
                            // The nested finally blocks close the output stream and then the input
                            // stream even if the copy throws.
                            fos.close();
                        }
                    } finally
                    {
                        is.close();
                    }
                }
            }
            // A null cursor factory gives the default cursors.
            database = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
            return database;
        } catch (FileNotFoundException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        } catch (Exception e)
        {

        }
        return null;
    }

    public void closeDatabase()
    {
        if (this.database != null)
            this.database.close();
    }

    /**
     * 三级联动:根据父级ID获取子区域列表
     */
    public DBListItem[] getChildListByParentId(int id)
    {
        // id is an int, so the concatenation adds only digits and an optional minus sign to the
        // SQL.
        String sql = "SELECT id, region_name FROM md_region where parent_id = "
                + id;
        // The zero-length array only gives toArray its element type; toArray allocates an array of
        // the list's size.
        DBListItem[] obj = new DBListItem[0];
        Cursor cursor = null;
        // Opens the database into the field, and the next line reads it back into a local.
        openDatabase();
        SQLiteDatabase database = getDatabase();
        ArrayList<DBListItem> dataList = new ArrayList<DBListItem>(0);

        try
        {
            cursor = database.rawQuery(sql, null);
            while (cursor.moveToNext())
            {
                DBListItem rm = new DBListItem();
                // The region id column is stored as the item's pcode.
                rm.setPcode(cursor.getString(0));
                rm.setName(cursor.getString(1));
                dataList.add(rm);
            }
            return dataList.toArray(obj);
        } catch (Exception e)
        {
            // If the query fails, returns the rows gathered so far, which may be none.
            return dataList.toArray(obj);
        } finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
            if (database != null)
            {
                // This leaves the field holding a closed handle; the next lookup reopens it
                // through openDatabase().
                database.close();
            }
        }
    }

    /**
     * 根据地址id获取地址中文名称
     */
    public String getLocationNameById(int id)
    {

        String address = null;
        // Zero or negative ids return null without opening the database.
        if (id <= 0)
        {
            return address;
        }
        String sql = "SELECT region_name FROM md_region where id = " + id + ";";
        Cursor cursor = null;
        openDatabase();
        SQLiteDatabase database = getDatabase();

        try
        {
            cursor = database.rawQuery(sql, null);
            // Only the first row is used; with no rows the result stays null.
            while (cursor.moveToNext())
            {
                address = cursor.getString(0);
                break;
            }
        } catch (Exception e)
        {
        } finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
            if (database != null)
            {
                database.close();
            }
        }
        return address;
    }

    /**
     * 根据地区名称获取对应地区id(只返回一个地址id，请确保地址名字唯一)
     */
    public int getLocationIdByName(String address)
    {
        // 0 is returned for a null name, for no match, and for a failed query.
        int id = 0;
        if (address == null)
        {
            return id;
        }
        String addrSearchKey = null;
        // Only the first two characters are searched, e.g. "广东省" becomes the pattern "广东%"; a name
        // of one character is used whole.
        if (address.length() >= 2)
        {
            addrSearchKey = address.substring(0, 2);
        } else
        {
            addrSearchKey = address;
        }

        // Matches only level-2 rows, with the pattern bound as a parameter; the first matching id
        // wins.
        String sql = "SELECT id FROM md_region where region_name like ? and level=2;";
        Cursor cursor = null;
        openDatabase();
        SQLiteDatabase database = getDatabase();

        try
        {
            cursor = database.rawQuery(sql, new String[] { addrSearchKey + "%" });
            while (cursor.moveToNext())
            {
                id = cursor.getInt(0);
                break;
            }
        } catch (Exception e)
        {
        } finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
            if (database != null)
            {
                database.close();
            }
        }
        return id;
    }
}
