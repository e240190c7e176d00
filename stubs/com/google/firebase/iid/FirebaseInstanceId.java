// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid, not served): with no Firebase
// project behind it no token is issued and getInstanceId() fails, so callers take their no-token
// path, unless a test (as Play services would) issues one with issueToken.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private volatile String token;

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    /** Not in the library: the token Play services would have issued to this app (null: none). */
    public void issueToken(String token) {
        this.token = token;
    }

    public Task<InstanceIdResult> getInstanceId() {
        String issued = token;
        if (issued == null) {
            return Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE"));
        }
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getId() {
                return "instance";
            }

            @Override
            public String getToken() {
                return issued;
            }
        });
    }
}
