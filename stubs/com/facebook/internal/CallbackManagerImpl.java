// Stand-in for the Facebook Android SDK (com.facebook.android:facebook-login; the app links no Facebook
// account here): nobody is signed in, a login attempt ends as cancelled.
package com.facebook.internal;

public final class CallbackManagerImpl {
    public enum RequestCodeOffset {
        Login(0);

        private final int offset;

        RequestCodeOffset(int offset) {
            this.offset = offset;
        }

        /** The SDK's default request codes start at 0xface. */
        public int toRequestCode() {
            return 0xface + offset;
        }
    }
}
