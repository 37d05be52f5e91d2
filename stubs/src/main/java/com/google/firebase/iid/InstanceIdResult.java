package com.google.firebase.iid;

// Stand-in for Firebase Instance ID's InstanceIdResult: the instance id.
public class InstanceIdResult {
    private final String id;

    public InstanceIdResult(String id) {
        this.id = id;
    }
}
