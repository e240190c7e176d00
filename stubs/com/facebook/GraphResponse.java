// Stand-in for the Facebook Android SDK (com.facebook.android:facebook-login; the app links no Facebook
// account here): nobody is signed in, a login attempt ends as cancelled.
package com.facebook;

/** The reply to a Graph request; the stand-in's requests get no profile. */
public class GraphResponse {
}
