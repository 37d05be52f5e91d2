package c.f.b.b.g.a;

import android.os.RemoteException;

// Stand-in for the Google Mobile Ads native ad loader builder: keeps the ad unit id and the
// listeners; z1() builds the loader (the AdLoader c.f.b.b.a.d_2 runs it).
public class qm2 {
    public final String adUnitId;
    public r5 nativeAdListener;
    public xk2 adListener;

    public qm2(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(r5 listener) throws RemoteException {
        nativeAdListener = listener;
    }

    public void a(xk2 listener) throws RemoteException {
        adListener = listener;
    }

    public qm2 z1() throws RemoteException {
        return this;
    }
}
