/*
 * Turns Firestore feed documents into NewsTable rows and writes them to the Room database in a
 * single transaction.
 */
package `in`.sytatra.newslib.firestore

import android.content.Context
import com.google.firebase.Timestamp
import com.google.firebase.firestore.QuerySnapshot
import `in`.sytatra.newslib.database.NewsItemsDatabase
import `in`.sytatra.newslib.database.NewsTable

object NewsItemsSaver {
    // Each feed document becomes a row of the news table, in the snapshots' order; a stored row of
    // the same link is replaced.
    fun saveSnapshots(context: Context, snapshots: QuerySnapshot) {
        val database = NewsItemsDatabase.getInstance(context)
        val rows = snapshots.documents.map { document ->
            NewsTable().apply {
                // A field missing from a document reads as null and is kept as null; a field of
                // another type makes the cast throw.
                category = document.get("category") as String?
                title = document.get("title") as String?
                source = document.get("source") as String?
                link = document.get("link") as String?
                groupLink = document.get("groupLink") as String?
                date = (document.get("date") as Timestamp?)?.toDate()?.time ?: 0
                fetchTime = (document.get("fetchTime") as Timestamp?)?.toDate()?.time ?: 0
                description = document.get("description") as String?
                image = document.get("image") as String?
                isPrime = document.get("isPrimeNews") == true
                tag = document.get("tag") as String?
            }
        }
        // The deletes and the insert run in one transaction, so no reader sees a link removed
        // without its new row. If the insert fails, the deletes roll back too.
        database.runInTransaction {
            rows.forEach { database.newsDao().deleteByLink(it.link) }
            database.newsDao().insert(rows)
        }
    }
}
