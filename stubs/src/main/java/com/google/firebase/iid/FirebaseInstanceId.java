package com.google.firebase.iid;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;

// Stand-in for Firebase Instance ID: the id is made on this machine (random, once per process).
public class FirebaseInstanceId {
    public static FirebaseInstanceId instance;

    public final String id;

    public FirebaseInstanceId() {
        byte[] bytes = new byte[16];
        // This gives a new id in each process, unlike Firebase, which keeps the id across app
        // restarts.
        new SecureRandom().nextBytes(bytes);
        id = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.forResult(new InstanceIdResult(id));
    }
}
