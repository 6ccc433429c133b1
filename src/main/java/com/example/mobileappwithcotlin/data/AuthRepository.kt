/*
 * Signs members in and up. The demo members (three sample drivers, two passengers and an admin)
 * are known from the start, all with the password DEMO_PASSWORD and the authenticator secret
 * DEMO_SECRET, and the demo drivers verified; accounts made by sign-up join them, each with a new
 * secret. Passwords stay on the device. Every member has a users document (written at sign-up, or
 * at the first sign-in): a signed-in member's account is read fresh from it, so what an admin
 * changed (verified, suspended) applies, and a driver gets in only once verified.
 */
package com.example.mobileappwithcotlin.data

import com.example.mobileappwithcotlin.data.remote.FirebaseBackend
import com.example.mobileappwithcotlin.ui.theme.amber
import com.example.mobileappwithcotlin.ui.theme.coral
import com.example.mobileappwithcotlin.ui.theme.mint
import com.example.mobileappwithcotlin.ui.theme.teal
import com.example.mobileappwithcotlin.ui.theme.violet
import com.example.mobileappwithcotlin.ui.theme.wine
import com.google.firebase.firestore.SetOptions
import java.security.SecureRandom
import java.util.UUID
import kotlin.random.asKotlinRandom
import kotlinx.coroutines.tasks.await

object AuthRepository {

    const val DEMO_PASSWORD = "copain123"
    const val DEMO_SECRET = "JBSWY3DPEHPK3PXP"
    /** The demo members' company, written into their users documents. */
    const val DEMO_COMPANY = "Echelon Tech"

    private const val BASE32 = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567"
    private val random = SecureRandom().asKotlinRandom()

    private val palette = listOf(wine, teal, amber, coral, violet, mint)

    private val registered = mutableListOf(
        demo("driver.kasun", "Kasun Perera", AccountType.Driver, teal, vehicle = "Toyota Aqua", plate = "CAB-4521"),
        demo("driver.ishara", "Ishara Fernando", AccountType.Driver, coral, female = true, vehicle = "Honda Vezel", plate = "CBH-7788"),
        demo("driver.nuwan", "Nuwan Silva", AccountType.Driver, amber, vehicle = "Nissan Leaf", plate = "KX-2093"),
        demo("amaya", "Amaya Jayasinghe", AccountType.Passenger, violet, female = true),
        demo("dilan", "Dilan Wickramasinghe", AccountType.Passenger, mint),
        demo("admin", "Office Admin", AccountType.Admin, wine),
    )

    /** Passwords by uid. */
    private val passwords = registered.associate { it.id to DEMO_PASSWORD }.toMutableMap()

    val accounts: List<Account> get() = registered.toList()

    private fun demo(
        username: String, name: String, type: AccountType, color: androidx.compose.ui.graphics.Color,
        female: Boolean = false, vehicle: String? = null, plate: String? = null,
    ) = Account(
        id = username, username = username, email = "$username@example.com", displayName = name, type = type,
        color = color, female = female, rating = if (type == AccountType.Driver) 4.8 else 0.0,
        vehicle = vehicle, plate = plate, docsVerified = type == AccountType.Driver, totpSecret = DEMO_SECRET,
    )

    private fun byEmail(email: String) = registered.firstOrNull { it.email.equals(email.trim(), ignoreCase = true) }

    /** The account of [email] when [password] is right and it is a [type] account. */
    suspend fun signIn(type: AccountType, email: String, password: String): Result<Account> {
        val known = byEmail(email)
        if (known == null || passwords[known.id] != password) {
            return Result.failure(IllegalArgumentException("Wrong email or password"))
        }
        if (known.type != type) {
            return Result.failure(IllegalArgumentException("${known.email} is not a ${type.name.lowercase()} account"))
        }
        return runCatching {
            val ref = FirebaseBackend.users().document(known.id)
            val doc = ref.get().await()
            if (!doc.exists()) ref.set(FirebaseBackend.fieldsOf(known) + ("company" to DEMO_COMPANY), SetOptions.merge()).await()
            val account = doc.takeIf { it.exists() }?.let(FirebaseBackend::toAccount) ?: known
            check(account.status != "suspended") { "This account is suspended. Please contact an admin." }
            check(account.type != AccountType.Driver || account.docsVerified) {
                "Your driver application is waiting for an admin to approve it."
            }
            account
        }
    }

    /** Makes a new account; the email must be new. */
    suspend fun signUp(
        type: AccountType, name: String, email: String, password: String, phone: String, company: String,
        female: Boolean, birth: Long?, vehicle: String?, plate: String?, photo: String?,
    ): Result<Account> = runCatching {
        require(byEmail(email) == null) { "An account with this email already exists" }
        val account = Account(
            id = UUID.randomUUID().toString(), username = email.trim().substringBefore('@'), email = email.trim(),
            displayName = name, type = type, color = palette[registered.size % palette.size], female = female,
            photo = photo, vehicle = vehicle, plate = plate, totpSecret = newSecret(),
        )
        val details = mapOf("contactNumber" to phone, "whatsappNumber" to phone, "company" to company, "birth" to birth)
        FirebaseBackend.users().document(account.id).set(FirebaseBackend.fieldsOf(account) + details).await()
        registered += account
        passwords[account.id] = password
        account
    }

    /** A fresh 16-character base32 authenticator secret. */
    private fun newSecret(): String = (1..16).map { BASE32.random(random) }.joinToString("")

    /** Null when [current] was right and the password is now [new]; else why not. */
    fun changePassword(account: Account, current: String, new: String): String? {
        if (passwords[account.id] != current) return "Your current password is wrong"
        passwords[account.id] = new
        return null
    }
}
