package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashSet;
import java.util.Set;

// Stand-in for Firebase Cloud Messaging (FirebaseMessaging): keeps the subscribed topics.
public class FirebaseMessaging {
    public static final FirebaseMessaging instance = new FirebaseMessaging();

    public final Set<String> topics = new LinkedHashSet<>();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public synchronized Task<Void> subscribeToTopic(String topic) {
        // This only records the topic; Firebase also registers it remotely.
        topics.add(topic);
        return Tasks.forResult(null);
    }
}
