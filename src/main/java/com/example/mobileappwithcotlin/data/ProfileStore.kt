/*
 * Reads and writes members' profiles in their users documents. Direct edits are saved at once;
 * level-affecting edits go to `changeRequests/{uid}` (one per member) until an admin approves
 * them onto the profile or rejects them. Verification documents go to `documents/{uid}_{kind}` as
 * pending until an admin verifies or rejects them. Watches return a function that stops them.
 */
package com.example.mobileappwithcotlin.data

import com.example.mobileappwithcotlin.data.remote.FirebaseBackend
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.SetOptions
import kotlinx.coroutines.tasks.await

object ProfileStore {

    private val users get() = FirebaseBackend.users()
    private val requests get() = FirebaseBackend.db.collection("changeRequests")
    private val documents get() = FirebaseBackend.db.collection("documents")

    /** The member's account and profile on every change; the profile is null while there is none. */
    fun watch(user: Account, onAccount: (Account) -> Unit, onProfile: (UserProfile?) -> Unit): () -> Unit {
        val reg = users.document(user.id).addSnapshotListener { snap, _ ->
            snap ?: return@addSnapshotListener
            if (snap.exists()) {
                onAccount(FirebaseBackend.toAccount(snap))
                onProfile(FirebaseBackend.toProfile(snap))
            } else {
                onProfile(null)
            }
        }
        return { reg.remove() }
    }

    /** How many members signed up with [user]'s referral. */
    fun watchReferrals(user: Account, onCount: (Int) -> Unit): () -> Unit {
        val reg = users.whereEqualTo("referredBy", user.id).addSnapshotListener { snap, _ ->
            snap?.let { onCount(it.size()) }
        }
        return { reg.remove() }
    }

    /** Every pending change request. */
    fun watchChangeRequests(onChange: (List<ChangeRequest>) -> Unit): () -> Unit {
        val reg = requests.addSnapshotListener { snap, _ ->
            snap ?: return@addSnapshotListener
            onChange(snap.documents.map {
                @Suppress("UNCHECKED_CAST")
                ChangeRequest(it.id, it.getString("name").orEmpty(), it.get("changes") as? Map<String, Any?> ?: emptyMap())
            })
        }
        return { reg.remove() }
    }

    /** The documents [uid] sent in, or every member's when [uid] is null. */
    fun watchDocuments(uid: String?, onChange: (List<MemberDocument>) -> Unit): () -> Unit {
        val query = if (uid == null) documents else documents.whereEqualTo("uid", uid)
        val reg = query.addSnapshotListener { snap, _ ->
            snap ?: return@addSnapshotListener
            onChange(snap.documents.mapNotNull {
                val kind = DocKind.entries.firstOrNull { k -> k.name == it.getString("kind") } ?: return@mapNotNull null
                MemberDocument(
                    it.getString("uid").orEmpty(), it.getString("name").orEmpty(), kind,
                    it.getString("image").orEmpty(), it.getString("status") ?: DocStatus.PENDING,
                )
            })
        }
        return { reg.remove() }
    }

    /** An admin's verdict on a document: [DocStatus.VERIFIED] or [DocStatus.REJECTED]. */
    suspend fun reviewDocument(doc: MemberDocument, status: String) {
        documents.document("${doc.uid}_${doc.kind.name}").update("status", status).await()
    }

    /** Shows the member's ride count and average rating on their account. */
    suspend fun publishStats(member: Account, stats: MemberStats) {
        val fields = mapOf("ridesCompleted" to stats.rides) + (stats.rating?.let { mapOf("rating" to it) } ?: emptyMap())
        users.document(member.id).set(fields, SetOptions.merge()).await()
    }

    /** Saves the fields a member may change without an admin. */
    suspend fun save(me: Account, profile: UserProfile) {
        users.document(me.id).set(FirebaseBackend.fieldsOf(profile), SetOptions.merge()).await()
    }

    /** Replaces the member's pending request with [changes] (keyed as in LevelChanges). */
    suspend fun submitChangeRequest(me: Account, changes: Map<String, Any?>) {
        requests.document(me.id).set(
            mapOf("name" to me.displayName, "changes" to changes, "createdAt" to FieldValue.serverTimestamp()),
        ).await()
    }

    suspend fun deleteChangeRequest(uid: String) {
        requests.document(uid).delete().await()
    }

    /** Applies the request to the member's profile and closes it. */
    suspend fun approve(request: ChangeRequest) {
        val doc = users.document(request.uid).get().await()
        val changed = LevelChanges.applyTo(FirebaseBackend.toProfile(doc), request.changes)
        users.document(request.uid).set(FirebaseBackend.fieldsOf(changed), SetOptions.merge()).await()
        deleteChangeRequest(request.uid)
    }

    /** Closes the request without changing the profile. */
    suspend fun reject(request: ChangeRequest) = deleteChangeRequest(request.uid)

    /** Null when the password was changed, else why not. */
    fun changePassword(account: Account, current: String, new: String): String? =
        AuthRepository.changePassword(account, current, new)

    /** Sends a document image (base64 JPEG) for an admin to check. */
    suspend fun uploadDocument(account: Account, kind: DocKind, encoded: String) {
        documents.document("${account.id}_${kind.name}").set(
            mapOf(
                "uid" to account.id, "name" to account.displayName, "kind" to kind.name, "image" to encoded,
                "status" to DocStatus.PENDING, "createdAt" to FieldValue.serverTimestamp(),
            ),
        ).await()
    }
}
