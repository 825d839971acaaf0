package `in`.sytatra.newslib.data

import android.content.Context

/** When each item was read, in the preferences file "read_state" (key: the item's id). */
class ReadStateStore(context: Context) {

    private val preferences = context.getSharedPreferences("read_state", Context.MODE_PRIVATE)

    fun saveReadState(id: Int, time: Long) {
        preferences.edit().putLong(id.toString(), time).apply()
    }
}
