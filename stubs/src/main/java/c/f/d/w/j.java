package c.f.d.w;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;

// Stand-in for Firebase Cloud Messaging's subscribe-to-topic step: subscribes the subscriber to the
// topic.
public class j implements SuccessContinuation<c0, Void> {
    public final String topic;

    public j(String topic) {
        this.topic = topic;
    }

    @Override
    public Task<Void> then(c0 subscriber) {
        return subscriber.subscribe(topic);
    }
}
