/*
 * Base RecyclerView adapter that stores a replaceable item list, the context and an optional
 * position callback for subclasses; setData only swaps the stored reference.
 */
package app.list

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.callback2.PositionCallback

abstract class BaseListAdapter<T>(private val context: Context, values: List<T>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var values: List<T>? = values
    private var listener: PositionCallback? = null
    override fun getItemCount(): Int {
        // A null list, as setData accepts, reports zero items.
        return values?.size ?: 0
    }

    fun getListener2(): PositionCallback? {
        return listener
    }

    fun getContext2(): Context {
        return context
    }

    fun setListener(listener: PositionCallback?) {
        this.listener = listener
    }

    fun setData(values: List<T>?) {
        this.values = values
    }

    fun getData(): List<T>? {
        return values
    }

}
