/*
 * Declares an empty interface with no members.
 */
package com.amazon.enterprise.access.android.shared.data.database

interface SetupCallback
