package c.f.d.w;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashSet;
import java.util.Set;

// Stand-in for Firebase Cloud Messaging's topic subscriber: keeps the subscribed topics.
public class c0 {
    public final Set<String> topics = new LinkedHashSet<>();

    public synchronized Task<Void> subscribe(String topic) {
        topics.add(topic);
        return Tasks.forResult(null);
    }
}
