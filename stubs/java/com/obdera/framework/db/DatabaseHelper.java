// Stand-in for the maker's framework library: the app's one SQLite database, created from the asset schema.sql.
package com.obdera.framework.db;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.log.Logger;

public class DatabaseHelper {
	public static final String DB_NAME = "app_data.db";
	public static final int DB_VERSION = 1;
	public static final String SCHEMA_ASSET = "schema.sql";

	private static DatabaseHelper instance;

	private final OpenHelper openHelper;

	private DatabaseHelper(Context context) {
		openHelper = new OpenHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
	}

	/** Creates (first run: runs schema.sql) and opens the database. */
	public static synchronized void init(Context ctx) {
		if (instance == null) {
			instance = new DatabaseHelper(ctx);
		}
		instance.getDatabase();
	}

	public static synchronized DatabaseHelper getInstance() {
		if (instance == null && BaseVolleyApplication.appContext != null) {
			init(BaseVolleyApplication.appContext);
		}
		if (instance == null) {
			throw new IllegalStateException("DatabaseHelper.init(context) was not called");
		}
		return instance;
	}

	public SQLiteDatabase getDatabase() {
		return openHelper.getWritableDatabase();
	}

	public void execSQL(String sql, Object[] bindArgs) {
		getDatabase().execSQL(sql, bindArgs == null ? new Object[0] : bindArgs);
	}

	public Cursor rawQuery(String sql, String[] args) {
		return getDatabase().rawQuery(sql, args);
	}

	private static final class OpenHelper extends SQLiteOpenHelper {
		private final Context context;

		OpenHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
			this.context = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			String schema;
			try {
				schema = readAsset(context, SCHEMA_ASSET);
			} catch (IOException e) {
				Logger.error("DatabaseHelper", "no " + SCHEMA_ASSET + ": " + e);
				return;
			}
			StringBuilder text = new StringBuilder();
			for (String line : schema.split("\n")) {
				if (!line.trim().startsWith("--")) {
					text.append(line).append('\n');
				}
			}
			for (String statement : text.toString().split(";")) {
				String sql = statement.trim();
				if (sql.length() > 0) {
					db.execSQL(sql);
				}
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	private static String readAsset(Context context, String name) throws IOException {
		InputStream in = context.getAssets().open(name);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return new String(out.toByteArray(), "UTF-8");
		} finally {
			in.close();
		}
	}
}
