package dev.bradenex.main

import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Log

import java.io.File
import java.security.KeyStore
import java.security.ProviderException
import java.security.SecureRandom

import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * Per-install non-extractable AES-256 store-key held in the Android Keystore.
 *
 * The key is generated INSIDE the Keystore and used to wrap a random 32-byte DEK
 * with AES-GCM; the wrapped blob is persisted under the given private directory.
 */
internal object StoreKey {
    private const val KEY_ALIAS = "counted.store.wrap"
    private const val WRAPPED_FILE = "store_key.bin"
    private const val WRAPPED_TMP_FILE = "store_key.bin.tmp"
    private const val BLOB_VERSION: Byte = 1
    private const val STORE_DEK_LEN = 32
    private const val GCM_TAG_BITS = 128
    private const val GCM_IV_LEN = 12

    // Crypto-domain separation: additional authenticated data of the wrapped blob.
    val associatedData = "counted/store-key/v1".toByteArray(Charsets.UTF_8)

    /** Spec of the wrapping key; StrongBox backing is requested only when asked for and supported. */
    fun keyGenSpec(useStrongBox: Boolean): KeyGenParameterSpec {
        val builder = KeyGenParameterSpec.Builder(
            KEY_ALIAS,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        )
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setKeySize(256)
        if (useStrongBox && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            builder.setIsStrongBoxBacked(true)
        }
        return builder.build()
    }

    // The first byte of the result is the status:
    //   0 + DEK: an existing wrapped key was unlocked.
    //   1 + DEK: a new key was provisioned and its written blob verified.
    //   2: unwrapping, renaming or verifying the wrapped key failed.
    //   3: no usable key material, and nothing was created.
    fun unlockOrProvision(privateDir: File, allowCreate: Boolean): ByteArray {
        // The Android Keystore must be loaded before any alias lookup.
        val ks = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
        val wrappedFile = File(privateDir, WRAPPED_FILE)
        return when {
            wrappedFile.exists() ->
                // An existing wrapped file is never replaced by a fresh key here.
                if (!ks.containsAlias(KEY_ALIAS)) {
                    // A wrapped file without its alias cannot be unwrapped; status 3 leaves the
                    // file in place.
                    byteArrayOf(3)
                } else {
                    val wrapped = wrappedFile.readBytes()
                    // A valid blob is the version byte, a 12-byte IV, then the 32-byte encrypted
                    // DEK and a 16-byte tag: 1 + 12 + 32 + 16 = 61 bytes.
                    if (wrapped.size == 1 + GCM_IV_LEN + GCM_TAG_BITS / 8 + STORE_DEK_LEN &&
                        wrapped[0] == BLOB_VERSION
                    ) {
                        val dek = unwrapKey(ks, wrapped)
                        if (dek != null) {
                            byteArrayOf(0, *dek) // success: status || the DEK
                        } else {
                            byteArrayOf(2)
                        }
                    } else {
                        byteArrayOf(3)
                    }
                }
            !allowCreate -> byteArrayOf(3)
            else -> {
                // No wrapped file: a leftover alias has nothing to unlock, so remove it.
                if (ks.containsAlias(KEY_ALIAS)) ks.deleteEntry(KEY_ALIAS)
                val keygen = KeyGenerator.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore"
                )
                // Try StrongBox first; fall back to a regular Keystore key when it is refused.
                val key = try {
                    keygen.init(keyGenSpec(true))
                    keygen.generateKey()
                } catch (e: ProviderException) {
                    // The same generator is initialised again, this time with the non-StrongBox
                    // spec.
                    keygen.init(keyGenSpec(false))
                    keygen.generateKey()
                }
                // GCM auto-generates a fresh IV — no caller-supplied random IV.
                val dek = ByteArray(STORE_DEK_LEN).also { SecureRandom().nextBytes(it) }
                val cipher = Cipher.getInstance("AES/GCM/NoPadding")
                cipher.init(Cipher.ENCRYPT_MODE, key)
                cipher.updateAAD(associatedData)
                // The IV is read after init, so it is the one GCM generated; unwrapKey assumes it
                // is GCM_IV_LEN bytes long when slicing the blob.
                val wrapped = byteArrayOf(BLOB_VERSION) + cipher.iv + cipher.doFinal(dek)
                // Crash-atomic write (temp → fd.sync → rename).
                val tmp = File(privateDir, WRAPPED_TMP_FILE)
                tmp.outputStream().use { os ->
                    os.write(wrapped)
                    os.fd.sync()
                }
                // A failed rename returns 2 without verifying, and the temp file stays behind.
                if (!tmp.renameTo(wrappedFile)) return byteArrayOf(2)
                // Re-read the renamed file through a freshly loaded Keystore and check
                // that it unwraps to the same DEK.
                val reloaded = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
                val roundTrip = unwrapKey(reloaded, wrappedFile.readBytes())
                if (roundTrip == null || !roundTrip.contentEquals(dek)) return byteArrayOf(2)
                byteArrayOf(1, *dek)
            }
        }
    }

    /** Unwrap the persisted DEK, or null on ANY failure. */
    fun unwrapKey(store: KeyStore, wrapped: ByteArray): ByteArray? = try {
        // A missing alias makes getKey return null, and the cast then throws; the catch turns that
        // into a null result.
        val key = store.getKey(KEY_ALIAS, null) as SecretKey
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(
            Cipher.DECRYPT_MODE, key,
            GCMParameterSpec(GCM_TAG_BITS, wrapped, 1, GCM_IV_LEN)
        )
        cipher.updateAAD(associatedData)
        // Decrypts everything after the version byte and IV; the tag check covers both the data
        // and associatedData, so a changed blob or different AAD throws.
        cipher.doFinal(wrapped, 1 + GCM_IV_LEN, wrapped.size - 1 - GCM_IV_LEN)
    } catch (e: Exception) {
        Log.e("counted", "store key unwrap failed", e)
        null
    }
}
