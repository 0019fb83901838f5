/*
 * Feeds an ExpandableListView with history entries grouped under day titles: Today, Yesterday, or
 * a locale-formatted date. addEntries parses each timestamp, derives its title against the current
 * time from NtpClientWrapper, and appends the entry to that title's list. Groups appear in the
 * order their titles are first seen, not sorted by date. The getters resolve a group position to
 * its title through groupTitles, then to its entries through entriesByGroup. formatGroupTitle
 * mutates the two shared calendars in calendarPair, so calls to it must not overlap.
 */
package com.amazon.enterprise.access.android.browser.ui.history

import android.content.Context
import android.text.format.DateUtils
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ExpandableListView

import com.amazon.enterprise.access.android.browser.R
import com.amazon.enterprise.access.android.browser.data.history.HistoryEntry
import com.amazon.enterprise.access.android.browser.utils.SystemUtils
import com.amazon.enterprise.access.android.shared.utils.NtpClientWrapper

import java.util.Calendar
import java.util.Date

class HistoryAdapter(private val context: Context) : BaseExpandableListAdapter() {
    /**
     * Every title added to groupTitles gets a list here in the same step, which the non-null
     * assertion in getChild relies on.
     */
    private val entriesByGroup: MutableMap<String, MutableList<HistoryEntry>> = HashMap()
    private val groupTitles = ArrayList<String>()
    /**
     * Two calendars are reused for every entry: first holds the current time and second holds the
     * entry's date.
     */
    private val calendarPair: Pair<Calendar, Calendar> = Pair(
            Calendar.getInstance(),
            Calendar.getInstance()
    )

    /**
     * Two dates count as the same day only when both the year and the day-of-year match.
     */
    private fun isSameDay(a: Calendar, b: Calendar): Boolean {
        return (isSameYear(a, b)
                && a[Calendar.DAY_OF_YEAR] == b[Calendar.DAY_OF_YEAR])
    }

    private fun isSameYear(a: Calendar, b: Calendar): Boolean {
        return a[Calendar.YEAR] == b[Calendar.YEAR]
    }

    suspend fun addEntries(entries: List<HistoryEntry>) {
        entries.forEach { entry ->
            //Get the date from the entry date string
            val parsedDate = SystemUtils.parseTimestamp(entry.timestamp)
            // Entries whose timestamp cannot be parsed are skipped without notice.
            if (parsedDate != null) {
                val groupTitle: String
                // The current time is read once per entry, so a batch that straddles midnight can
                // split the same day across two titles.
                val status = NtpClientWrapper.currentNtpTimeMillis()
                val currentDate = java.util.Date(status)
                groupTitle = formatGroupTitle(parsedDate, currentDate)

                if (!groupTitles.contains(groupTitle)) {
                    groupTitles.add(groupTitle)
                }

                if (!entriesByGroup.containsKey(groupTitle)) {
                    val entryList: MutableList<HistoryEntry> = ArrayList()
                    entriesByGroup[groupTitle] = entryList
                }

                //add entry to the corresponding group
                entriesByGroup[groupTitle]?.add(entry)
            }
        }

        // Listeners are notified once, after the whole batch has been grouped.
        notifyDataSetChanged()
    }

    fun clearEntries() {
        groupTitles.clear()
        entriesByGroup.clear()
        notifyDataSetChanged()
    }

    /**
     * Titles resolve in order: today, then yesterday, then a formatted date. For example, an entry
     * three days old in the current year is formatted with flags 0, and an entry from an earlier
     * year adds FORMAT_SHOW_YEAR.
     */
    fun formatGroupTitle(date: java.util.Date?, currentDate: java.util.Date): String {
        val currentCalendar = calendarPair.first
        val dateCalendar = calendarPair.second
        currentCalendar.time = currentDate
        dateCalendar.time = date

        if (isSameDay(currentCalendar, dateCalendar)) {
            return context.getString(R.string.today)
        }

        // Stepping the current date back one day handles month and year boundaries, and isSameDay
        // also compares years.
        currentCalendar.add(Calendar.DATE, -1)
        if (isSameDay(currentCalendar, dateCalendar)) {
            return context.getString(R.string.yesterday)
        }

        // The current calendar is restored because add changed it. Otherwise, on the first day of
        // a year, an entry from late in the previous year would be compared with the shifted year
        // and shown without its year.
        currentCalendar.timeInMillis = currentDate.time
        val format = if (isSameYear(currentCalendar, dateCalendar)) 0 else DateUtils.FORMAT_SHOW_YEAR
        return DateUtils.formatDateTime(context, date!!.time, format)
    }

    //CHILDREN
    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        val group = groupTitles[groupPosition]
        val entryList = entriesByGroup[group]
        return entryList!![childPosition]
    }

    /**
     * Child and group ids are plain positions, which matches hasStableIds returning false.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
        // Recycled rows are reused, and a recycled view of any other type throws.
        val view = convertView ?: HistoryEntryView(context)
        if (view !is HistoryEntryView) {
            throw IllegalStateException("Instance should be of type HistoryEntryView.")
        }
        view.historyEntry = getChild(groupPosition, childPosition) as HistoryEntry
        return view
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        val group = groupTitles[groupPosition]
        val entryList = entriesByGroup[group]
        // A title with no list yields a count of 0.
        return entryList?.size ?: 0
    }

    //GROUP
    override fun getGroup(groupPosition: Int): Any {
        return groupTitles[groupPosition]
    }

    override fun getGroupCount(): Int {
        return groupTitles.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        val group = getGroup(groupPosition) as String
        val view = convertView ?: HistoryGroupView(context)
        if (view !is HistoryGroupView) {
            throw IllegalStateException("Instance should be of type HistoryGroupView")
        }
        view.bindGroup(group, groupPosition)
        val elv = parent as ExpandableListView
        // Any group that is drawn collapsed is expanded right away, so groups stay open even after
        // the user collapses them.
        if (!isExpanded) {
            elv.expandGroup(groupPosition)
        }
        return view
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }
}
