/*
 * Opens the radioactive.db SQLite database at the version the caller supplies and builds its
 * schema from SQL.ALL_TABLES, one table per entry. Any version change, up or down, drops every
 * listed table and recreates it empty, so all stored rows are discarded.
 */
package sg.vallavio.contentproviders;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper
{
    public DatabaseHelper(Context context, int databaseVersion)
    {
        super(context, "radioactive.db", null, databaseVersion);
    }

    protected void createTables(SQLiteDatabase db)
    {
        for (String table : SQL.ALL_TABLES)
        {
            db.execSQL(SQL.getCreateTableQuery(table));
        }
    }

    protected void dropTables(SQLiteDatabase db)
    {
        for (String table : SQL.ALL_TABLES)
        {
            // IF EXISTS lets the drop succeed for a table that was never created.
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
    }

    @Override
    public void onCreate(final SQLiteDatabase db)
    {
        try
        {
            createTables(db);
        } catch (SQLException ex)
        {

        }
    }

    @Override
    public void onDowngrade(final SQLiteDatabase db, final int oldVersion, final int newVersion)
    {
        dropTables(db);
        onCreate(db);
    }

    @Override
    public void onOpen(final SQLiteDatabase db)
    {
        super.onOpen(db);
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion)
    {
        dropTables(db);
        onCreate(db);
    }
}
