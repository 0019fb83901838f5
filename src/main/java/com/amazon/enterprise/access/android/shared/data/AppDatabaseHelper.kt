/*
 * Declares the suspending accessors callers use to get database-backed objects: an app content
 * provider and a message-center DAO.
 */
package com.amazon.enterprise.access.android.shared.data

import com.amazon.enterprise.access.android.shared.data.database.AppDatabaseContentProvider
import com.amazon.enterprise.access.android.shared.data.messagecenter.MessageCenterDao

interface AppDatabaseHelper {

    suspend fun obtainAppContentProvider(): AppDatabaseContentProvider
    suspend fun obtainMessageCenterDao(): MessageCenterDao
}
