package c.h.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the runtime-permission helper's Permissions: with every permission granted it calls
// the handler's granted callback, otherwise it asks the activity for the missing ones.
public class b_2 {
    public static final int REQUEST_CODE = 6739;

    public static void a(Context context, String[] permissions, String rationale, a_2 options, c.h.a.a.a_2 handler) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            handler.a();
        } else if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    // Options: b the rationale dialog title, c the settings dialog title.
    public static class a_2 {
        public String b;
        public String c;
    }
}
