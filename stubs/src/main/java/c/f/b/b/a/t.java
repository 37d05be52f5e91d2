package c.f.b.b.a;

// Stand-in for the Google Mobile Ads VideoController of a native ad; the stand-in ads hold no video.
public class t {
    public a_2 callbacks;

    // Whether the ad has video content.
    public boolean a() {
        return false;
    }

    public void a(a_2 callbacks) {
        this.callbacks = callbacks;
    }

    // VideoLifecycleCallbacks; a() is the end of the video.
    public abstract static class a_2 {
        public void a() {
        }
    }
}
