package com.google.firebase.messaging;

import c.f.d.w.c0;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

// Stand-in for Firebase Cloud Messaging (FirebaseMessaging): f is the completed task of the topic
// subscriber.
public class FirebaseMessaging {
    public static final FirebaseMessaging instance = new FirebaseMessaging();

    public final Task<c0> f = Tasks.forResult(new c0());

    public static FirebaseMessaging a() {
        return instance;
    }
}
