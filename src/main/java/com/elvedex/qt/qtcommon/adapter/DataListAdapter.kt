/*
 * Base RecyclerView adapter that owns a nullable, caller-supplied list and routes item clicks to
 * optional listeners. Item count, getItem and removeItem all read the same list and treat null as
 * empty, and setDataList swaps the reference and then refreshes every row. Subclasses bind their
 * own views, but the click wiring happens in onBindViewHolder, so an override must call super to
 * keep it. A listener set after a row is bound takes effect only once that row is rebound.
 */
package com.elvedex.qt.qtcommon.adapter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.elvedex.qt.qtcommon.assitant.OnSingleClickListener

/**
 * 列表的 Adapter 基类。
 *
 */
abstract class DataListAdapter<T, VH : RecyclerView.ViewHolder>(context: Context, dataList: MutableList<T>? = null) :
    RecyclerView.Adapter<VH>() {

    private var mContext: Context
    private var mDataList: MutableList<T>? = null
    private var mOnItemClickListener: OnItemClickListener? = null
    private var mOnItemLongClickListener: OnItemLongClickListener? = null

    init {
        mContext = context
        mDataList = dataList
    }

    protected fun getContext(): Context {
        return mContext
    }

    /**
     * Out-of-range positions yield null, and the list is changed directly with no adapter
     * notification sent here.
     */
    protected fun removeItem(position: Int): T? {
        if (position < 0 || position >= itemCount) {
            return null
        }
        return mDataList?.removeAt(position)
    }

    fun getItem(position: Int): T? {
        if (position < 0 || position >= this.itemCount) {
            return null
        }
        // A position of NO_POSITION (-1), which bindingAdapterPosition can report while a row is
        // being removed, fails the check above and returns null.
        return mDataList?.get(position)
    }

    override fun getItemCount(): Int {
        return mDataList?.size ?: 0
    }

    fun setDataList(dataList: MutableList<T>?) {
        mDataList = dataList
        notifyDataSetChanged()
    }

    protected fun setContext(context: Context) {
        mContext = context
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.mOnItemClickListener = listener
    }

    fun setOnItemLongClickListener(listener: OnItemLongClickListener?) {
        this.mOnItemLongClickListener = listener
    }

    /**
     * The click handlers report the holder's position at the time of the click, so rows shifted by
     * a removal or insertion without being rebound report their current index.
     */
    override fun onBindViewHolder(viewHolder: VH, position: Int) {
        if (mOnItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(view: View?) {
                    if (view != null) {
                        mOnItemClickListener?.onItemClick(view, viewHolder.bindingAdapterPosition)
                    }
                }
            })
        }
        if (mOnItemLongClickListener != null) {
            viewHolder.itemView.setOnLongClickListener { view ->
                if (view != null) {
                    mOnItemLongClickListener?.onItemLongClick(view, viewHolder.bindingAdapterPosition)
                }
                // Returning false leaves the long press unconsumed, so the click listener may
                // still fire when the press is released.
                false
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    interface OnItemLongClickListener {
        fun onItemLongClick(view: View, position: Int)
    }
}
