/*
 * Shows the feedback category list inside the host activity and opens FeedbackSubmissionActivity
 * for the tapped category. onCreateView sets the activity's title, inflates the layout and wires a
 * RecyclerView whose adapter lists every FeedbackCategory value. A row click passes that
 * category's string value to a lambda, which puts it in an intent under the extra key
 * FeedbackSubmissionActivity reads. A divider decoration draws a line below each visible row
 * except the last.
 */
package com.amazon.enterprise.access.android.ui.settings

import android.app.Fragment
import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amazon.enterprise.access.android.R
import com.amazon.enterprise.access.android.shared.utils.Logger

internal class FeedbackFragment : Fragment() {

    private val logTag = FeedbackFragment::class.java.simpleName

    private fun setupTitle() {
        // Looks up the title in the activity's view tree, not the fragment's, so it works before
        // this fragment's layout has been inflated.
        activity.findViewById<TextView>(R.id.title).text = getString(R.string.drawer_feedback)
    }

    private fun setupRecyclerView(view: View) {
        Logger.verbose(logTag, "Setting up RecyclerView")
        val linearLayoutManager = LinearLayoutManager(activity)
        val dataset = FeedbackCategory.values()
        val adapter = FeedbackAdapter(dataset) { feedbackCategory ->
            val intent = Intent(activity, FeedbackSubmissionActivity::class.java)
            // The extra holds the category's string value, not the enum; the key must match the
            // one FeedbackSubmissionActivity reads, which falls back to OTHER when the extra is
            // absent.
            intent.putExtra("com.amazon.enterprise.access.android.FEEDBACK_CATEGORY", feedbackCategory)
            startActivity(intent)
        }
        val recyclerView: RecyclerView = view.findViewById<View>(R.id.feedback_list) as RecyclerView
        recyclerView.apply {
            setHasFixedSize(true)
            layoutManager = linearLayoutManager
            setAdapter(adapter)
            addItemDecoration(SimpleDividerItemDecoration(activity))
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?) : View {

        setupTitle()
        val view = inflater.inflate(R.layout.fragment_feedback, container, false)
        setupRecyclerView(view)
        return view
    }

    class FeedbackAdapter(
            dataset: Array<FeedbackCategory>,
            private val clickListener: (String) -> Unit) :
            RecyclerView.Adapter<FeedbackAdapter.ViewHolder>() {

        /**
         * Copied so later changes to the caller's array don't alter rows the adapter has already
         * counted through getItemCount.
         */
        private val mDataset: Array<FeedbackCategory> = dataset.copyOf()

        class ViewHolder(val rowView: View) : RecyclerView.ViewHolder(rowView) {

            private fun onItemClick(clickListener: (String) -> Unit,
                                    category: String,
                                    emptyView: View) {
                clickListener(category)
            }

            fun bindClickListener(category: String,
                                  clickListener: (String) -> Unit) {
                // Each bind replaces the row's listener, so a recycled row reports the category it
                // now shows rather than its previous one.
                rowView.setOnClickListener { onItemClick(clickListener, category, it) }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.feedback_list_row, parent, false)
            return ViewHolder(v)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val category = mDataset[position].value
            holder.rowView.findViewById<TextView>(R.id.feedback_list_item_catergory_type).text = category
            holder.bindClickListener(category, clickListener)
        }

        override fun getItemCount() = mDataset.size
    }

    internal class SimpleDividerItemDecoration(context: Context) :
            RecyclerView.ItemDecoration() {

        private var mDivider: Drawable? = context.getDrawable(R.drawable.line_divider)

        private fun drawDividers(canvas: Canvas, parent: RecyclerView) {
            // With no divider drawable, nothing is drawn.
            val localDivider = mDivider ?: return
            val left = parent.paddingLeft
            val right = parent.width - parent.paddingRight

            // One less than the child count, so no line is drawn below the last visible row; with
            // zero or one child the loop does not run.
            val childCount = parent.childCount - 1
            for (i in 0 until childCount) {
                val child = parent.getChildAt(i)

                val params = child.layoutParams as RecyclerView.LayoutParams

                // The line starts just past the child's bottom margin: a bottom of 200, a margin
                // of 8 and an intrinsic height of 2 give bounds from 208 to 210, spanning the
                // padded width.
                val top = child.bottom + params.bottomMargin
                val bottom = top + localDivider.intrinsicHeight

                localDivider.setBounds(left, top, right, bottom)
                localDivider.draw(canvas)
            }
        }

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDraw(c, parent, state)
            drawDividers(c, parent)
        }
    }
}
