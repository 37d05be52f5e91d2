package c.f.b.b.g.a;

import android.graphics.drawable.Drawable;
import android.os.RemoteException;

import c.f.b.b.a.t;
import c.f.b.b.a.x.k;

// Stand-in for the Google Mobile Ads loaded native ad. Its headline is the ad unit id it was loaded
// for; body, call to action, icon, rating and advertiser are empty (null), and it has no video.
public class g5 extends k {
    public final Remote a;
    public Image c_4;
    public final t videoController = new t();

    public g5(String headline) {
        this.a = new Remote(headline);
    }

    @Override
    public String a() {
        return null;
    }

    @Override
    public String b() {
        return null;
    }

    @Override
    public String c() {
        return null;
    }

    @Override
    public Double d() {
        return null;
    }

    @Override
    public t e() {
        return videoController;
    }

    // The ad's content; d() is the headline.
    public static class Remote {
        public final String headline;

        public Remote(String headline) {
            this.headline = headline;
        }

        public String d() throws RemoteException {
            return headline;
        }
    }

    // An image of the ad (the icon), b_4 its drawable.
    public static class Image {
        public Drawable b_4;
    }
}
