// Stand-in for Google's Firestore SDK (com.google.firebase.firestore, not served) with only the
// members FirestoreWorker calls. It reads the collections from local JSON files, never a server:
// the folder named by the system property `firebase.stub.dir` holds one file per collection,
// `<collection>.json`, an object from document id to the document's fields. Numbers are read as
// Long (Double with a fraction), and a field written as {"minutesAgo": N} is the Timestamp N
// minutes before this process first read that file, so repeated reads give the same times.
// Queries filter, order and limit as Firestore does; get() returns a finished Task of the tasks library.
package com.google.firebase.firestore

import android.text.format.DateUtils
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Timestamp
import org.json.JSONObject
import java.io.File
import java.util.Date

internal fun localFirebaseFile(name: String): File =
    File(System.getProperty("firebase.stub.dir") ?: error("system property firebase.stub.dir is not set"), name)

private val firstReads = HashMap<String, Long>()

private fun fieldValue(value: Any?, firstRead: Long): Any? = when (value) {
    JSONObject.NULL -> null
    is Int -> value.toLong()
    is JSONObject -> Timestamp(Date(firstRead - value.getLong("minutesAgo") * DateUtils.MINUTE_IN_MILLIS))
    else -> value
}

class FirebaseFirestore private constructor() {
    fun collection(collectionPath: String) = CollectionReference(collectionPath)

    companion object {
        private val instance = FirebaseFirestore()

        @JvmStatic
        fun getInstance() = instance
    }
}

class CollectionReference internal constructor(path: String) : Query(path, emptyList(), emptyList(), null)

open class Query internal constructor(
    private val path: String,
    private val filters: List<(Map<String, Any?>) -> Boolean>,
    private val orders: List<Pair<String, Direction>>,
    private val limit: Long?
) {
    enum class Direction { ASCENDING, DESCENDING }

    fun whereEqualTo(field: String, value: Any): Query =
        Query(path, filters + { compare(it[field], value) == 0 }, orders, limit)

    fun whereGreaterThan(field: String, value: Any): Query =
        Query(path, filters + { (compare(it[field], value) ?: 0) > 0 }, orders, limit)

    fun orderBy(field: String, direction: Direction): Query =
        Query(path, filters, orders + (field to direction), limit)

    fun limit(limit: Long): Query = Query(path, filters, orders, limit)

    fun get(): Task<QuerySnapshot> = try {
        val file = localFirebaseFile("$path.json")
        val json = JSONObject(file.readText())
        val firstRead = synchronized(firstReads) { firstReads.getOrPut(file.absolutePath) { System.currentTimeMillis() } }
        val documents = json.keys().asSequence().sorted()
            .map { id -> QueryDocumentSnapshot(id, json.getJSONObject(id).let { fields ->
                fields.keys().asSequence().associateWith { fieldValue(fields.get(it), firstRead) } }) }
            // a document lacking an ordered field is left out, as Firestore does
            .filter { doc -> filters.all { it(doc.data) } && orders.all { doc.data.containsKey(it.first) } }
            .sortedWith { a, b ->
                orders.asSequence().map { (field, direction) ->
                    val order = compare(a.data[field], b.data[field]) ?: 0
                    if (direction == Direction.DESCENDING) -order else order
                }.firstOrNull { it != 0 } ?: 0
            }
            .take(limit?.toInt() ?: Int.MAX_VALUE).toList()
        Tasks.forResult(QuerySnapshot(documents))
    } catch (e: Exception) {
        Tasks.forException(e)
    }

    // null when the two values are of kinds that Firestore does not compare with each other
    private fun compare(a: Any?, b: Any?): Int? = when {
        a is Number && b is Number -> a.toDouble().compareTo(b.toDouble())
        a is Timestamp && b is Timestamp -> a.compareTo(b)
        a is String && b is String -> a.compareTo(b)
        a is Boolean && b is Boolean -> a.compareTo(b)
        else -> null
    }
}

class QuerySnapshot internal constructor(private val snapshots: List<QueryDocumentSnapshot>) :
    Iterable<QueryDocumentSnapshot> {
    val documents: List<DocumentSnapshot> get() = snapshots

    override fun iterator() = snapshots.iterator()
}

open class DocumentSnapshot internal constructor(val id: String, internal val data: Map<String, Any?>) {
    fun get(field: String): Any? = data[field]
}

class QueryDocumentSnapshot internal constructor(id: String, data: Map<String, Any?>) : DocumentSnapshot(id, data)
