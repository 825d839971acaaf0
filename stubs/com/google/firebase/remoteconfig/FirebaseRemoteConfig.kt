// Stand-in for Google's Remote Config SDK (com.google.firebase.remoteconfig; the served 21.5.0 has
// another API) with only the member FirestoreWorker calls: getLong reads `remote_config.json`, an
// object from key to value, in the folder of the system property `firebase.stub.dir` (see the
// Firestore stand-in); a key that is not there gives 0, as Remote Config does.
package com.google.firebase.remoteconfig

import com.google.firebase.firestore.localFirebaseFile
import org.json.JSONObject

class FirebaseRemoteConfig private constructor() {
    fun getLong(key: String): Long = JSONObject(localFirebaseFile("remote_config.json").readText()).optLong(key, 0)

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance() = instance
    }
}
