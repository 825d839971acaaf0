// Stand-in for com.google.firebase.Timestamp of Google's Firestore SDK, which no served Firebase
// library holds: a point in time, made from a Date, ordered for the Firestore stand-in's queries.
package com.google.firebase

import java.util.Date

class Timestamp(date: Date) : Comparable<Timestamp> {
    private val millis = date.time

    fun toDate(): Date = Date(millis)

    override fun compareTo(other: Timestamp): Int = millis.compareTo(other.millis)
}
