// Stand-in for the Nend ad SDK (not served here): a plain placeholder that lets the app run; it shows no ads.
package net.nend.android;

/** The video ad handed to the listener callbacks. */
public interface NendAdVideo {
}
