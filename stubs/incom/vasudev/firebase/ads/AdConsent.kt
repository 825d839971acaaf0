// Stand-in for incom.vasudev.firebase.ads.AdConsent, from a library of the app's maker that is not
// served: whether the user asked for non-personalised ads (no consent form here, so personalised).
package incom.vasudev.firebase.ads

object AdConsent {
    var nonPersonalizedAds = false
}
