// Stand-in for SQLCipher's open hook; SQLiteOpenHelper calls both methods when a connection opens.
package net.sqlcipher.database;

public interface SQLiteDatabaseHook {
    void preKey(SQLiteDatabase database);

    void postKey(SQLiteDatabase database);
}
