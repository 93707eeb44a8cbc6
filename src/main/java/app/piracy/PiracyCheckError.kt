/*
 * Implementers must accept a null realSignature in noSignatureMatch.
 */
package app.piracy

/**
 * The two outcomes of the signature check.
 */
interface PiracyCheckError {
    fun clientValid()
    fun noSignatureMatch(realSignature: String?)
}
