// Stand-in for the MoPub SDK's network layer (not served here): present only so that the adapter's probe finds it.
package com.mopub.volley;

/** Empty: the MoPub adapter only checks that this class exists. */
public class NetworkResponse {
}
