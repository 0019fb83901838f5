// Stand-in for SQLCipher's corruption callback; SQLiteOpenHelper hands on the platform's call.
package net.sqlcipher;

import net.sqlcipher.database.SQLiteDatabase;

public interface DatabaseErrorHandler {
    void onCorruption(SQLiteDatabase dbObj);
}
