package c.h.a.a;

// Stand-in for the runtime-permission helper's PermissionHandler.
public abstract class a_2 {
    // Every permission is granted.
    public void a() {
    }
}
