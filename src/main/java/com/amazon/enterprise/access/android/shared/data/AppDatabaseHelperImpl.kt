/*
 * Implements the helper by asking the injected OpenHelperFacade for a writable database on every
 * call and wrapping it in a newly built content provider or DAO.
 */
package com.amazon.enterprise.access.android.shared.data

import com.amazon.enterprise.access.android.shared.data.database.AppDatabaseContentProvider
import com.amazon.enterprise.access.android.shared.data.database.OpenHelperFacade
import com.amazon.enterprise.access.android.shared.data.messagecenter.MessageCenterDao
import kotlinx.coroutines.runBlocking

class AppDatabaseHelperImpl(
    private val repositoryOpenHelper: OpenHelperFacade
) : AppDatabaseHelper {

    override suspend fun obtainAppContentProvider(): AppDatabaseContentProvider {
        return AppDatabaseContentProvider(
            runBlocking {
                // runBlocking waits here until the writable database is returned, and only then is
                // it passed to the constructor.
                repositoryOpenHelper.getWritableDatabase()
            }
        )
    }

    override suspend fun obtainMessageCenterDao(): MessageCenterDao {
        return MessageCenterDao(
            runBlocking {
                // This uses the same database source as obtainAppContentProvider, but the DAO gets
                // its own separately built wrapper.
                repositoryOpenHelper.getWritableDatabase()
            }
        )
    }
}
