// Stand-in for SQLCipher's cursor type (its native library can't load on this JVM): a plain
// android.database.Cursor under SQLCipher's name.
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
