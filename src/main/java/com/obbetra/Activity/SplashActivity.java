package com.obbetra.Activity;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import b.b.k.j;

import c.f.b.b.k.k;
import c.f.d.m.f_2;
import c.f.d.s.p;
import app.editor.listeners.SplashTaskListener;
import app.editor.listeners.SplashTokenListener;
import app.ads.AppUtils;
import app.editor.common.ApiClient;
import app.editor.common.ApiService;
import app.ads.RemoteAdConfigListener;
import app.ads.AdHelper;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.obbetra.InAppPurchaseDemo.InAppPurchaseActivity;
import com.obbetra.R;

import f.c0;
import f.y;

import h.c_2;
import h.d0;
import h.e0;
import h.e_2;
import h.g_2;
import h.i;
import h.v;
import h.z;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

/**
 * Entry screen. It loads endpoint strings from native code, builds the shared Retrofit client and
 * ApiService proxy, registers messaging and remote config, and asks for storage permissions.
 */
public class SplashActivity extends j implements View.OnClickListener {

  public native String HostUrlFromJNI();
  public native String BackgroundRemoverUrlFromJNI();
  public native String PixaBayBaseUrlFromJNI();
  public native String PixaBayImageSearchUrlFromJNI();

  public Activity activity;
  public Button startButton;
  public Intent nextIntent;

  static {
    // Runs at class initialisation, before onCreate calls any native method. Without it those
    // calls throw UnsatisfiedLinkError.
    System.loadLibrary("native-lib");
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash);
    activity = this;

    // Each native string fills the AppUtils field on its own line. The method names do not match
    // the fields they fill.
    AppUtils.adUnitId = HostUrlFromJNI();
    AppUtils.nativeAdUnitId = BackgroundRemoverUrlFromJNI();
    AppUtils.mediaPath = PixaBayBaseUrlFromJNI();
    AppUtils.cachePath = PixaBayImageSearchUrlFromJNI();

    // Build the shared Retrofit instance on first use
    if (ApiClient.retrofit == null) {
      z platform = z.c;
      ArrayList converterFactories = new ArrayList<>();
      ArrayList callAdapterFactories = new ArrayList<>();
      String baseUrl = ApiClient.baseUrl;
      Objects.requireNonNull(baseUrl, "baseUrl == null");
      y.a_2 urlBuilder = new y.a_2();
      urlBuilder.a(null, baseUrl);
      y httpUrl = urlBuilder.a();
      Objects.requireNonNull(httpUrl, "baseUrl == null");
      List<String> pathSegments = httpUrl.f_4;
      if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
        throw new IllegalArgumentException("baseUrl must end in /: " + httpUrl);
      }
      c.f.e.j gson = new c.f.e.j();
      converterFactories.add((h.h_2.a_2) Objects.requireNonNull(new h.j0.a.a_2(gson), "factory == null"));
      c0 client = new c0();
      Executor callbackExecutor = platform.a();
      ArrayList adapterFactories = new ArrayList<>(callAdapterFactories);
      i defaultCallAdapterFactory = new i(callbackExecutor);
      adapterFactories.addAll(platform.a
          ? Arrays.asList(new e_2.a_2[]{g_2.a, defaultCallAdapterFactory})
          : Collections.singletonList(defaultCallAdapterFactory));
      // Capacity is the user converters, plus the entry at index 0, plus the optional platform
      // one.
      ArrayList allConverterFactories =
          new ArrayList<>(converterFactories.size() + 1 + (platform.a ? 1 : 0));
      // List order is lookup order, and the first factory that accepts a type wins. The index-0
      // entry is consulted before Gson, and the platform entry last.
      allConverterFactories.add(new c_2());
      allConverterFactories.addAll(converterFactories);
      allConverterFactories.addAll(platform.a ? Collections.singletonList(v.a) : Collections.emptyList());
      ApiClient.retrofit = new e0(client, httpUrl, Collections.unmodifiableList(allConverterFactories),
          Collections.unmodifiableList(adapterFactories), callbackExecutor, false);
    }

    // Validate the service interface and create its proxy
    e0 retrofit = ApiClient.retrofit;
    // Proxy needs an interface. The breadth-first walk rejects a generic ApiService or any generic
    // interface it inherits from.
    if (!ApiService.class.isInterface()) {
      throw new IllegalArgumentException("API declarations must be interfaces.");
    }
    ArrayDeque<Class<?>> interfaces = new ArrayDeque<>(1);
    interfaces.add(ApiService.class);
    while (!interfaces.isEmpty()) {
      Class<?> candidate = interfaces.removeFirst();
      if (candidate.getTypeParameters().length != 0) {
        StringBuilder builder = new StringBuilder("Type parameters are unsupported on ");
        builder.append(candidate.getName());
        if (candidate != ApiService.class) {
          builder.append(" which is an interface of ");
          builder.append(ApiService.class.getName());
        }
        throw new IllegalArgumentException(builder.toString());
      }
      Collections.addAll(interfaces, candidate.getInterfaces());
    }
    if (retrofit.g) {
      z platform = z.c;
      for (Method method : ApiService.class.getDeclaredMethods()) {
        // Default methods, where the platform allows them, and static methods are skipped.
        if (!(platform.a && method.isDefault()) && !Modifier.isStatic(method.getModifiers())) {
          retrofit.a(method);
        }
      }
    }
    AppUtils.adRequest = (ApiService) Proxy.newProxyInstance(ApiService.class.getClassLoader(),
        new Class[]{ApiService.class}, new d0(retrofit, ApiService.class));

    try {
      // A remote-config failure is only logged, and startup continues.
      f_2.b().a("CutMe").a(new RemoteAdConfigListener());
    }catch (Exception e){
      e.printStackTrace();
    }

    // Channels exist only from API 26. Recreating an existing id changes nothing, so this can run
    // on every launch.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // Create channel to show notifications.
      NotificationManager notificationManager =
          getSystemService(NotificationManager.class);
      notificationManager.createNotificationChannel(new NotificationChannel("fcm_default_channel",
          "CUTME", NotificationManager.IMPORTANCE_LOW));
    }

    // Subscribe to the "CUTME" topic
    c.f.b.b.k.i<c.f.d.w.c0> messagingTask = FirebaseMessaging.a().f;
    c.f.b.b.k.i subscribeTask = ((c.f.b.b.k.e0) messagingTask).a(k.a, new c.f.d.w.j("CUTME"));
    ((c.f.b.b.k.e0) subscribeTask).a(k.a, new SplashTaskListener(this));

    c.f.b.b.k.i<p> instanceIdTask = FirebaseInstanceId.i().c();
    ((c.f.b.b.k.e0<p>) instanceIdTask).a(k.a, new SplashTokenListener(this));


    startButton = (Button) findViewById(R.id.btnGetStart);

    String[] permissions = {
        "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE"
    };
    c.h.a.a.b_2.a_2 options = new c.h.a.a.b_2.a_2();
    options.c = "Warning!";
    options.b = "Info";
    c.h.a.a.b_2.a(activity, permissions, "storage permissions are required because...", options,
        new c.h.a.a.a_2() {});

    startButton.setOnClickListener(this);

    findViewById(R.id.view).setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        nextIntent = new Intent(activity, InAppPurchaseActivity.class);
        startActivity(nextIntent);
        // Returning false leaves the long press unconsumed.
        return false;
      }
    });
  }

  @Override public void onBackPressed() {
    nextIntent = new Intent(activity, ExitActivity.class);
    // AppUtils.counter is the request code that onActivityResult must match.
    startActivityForResult(nextIntent, AppUtils.counter);
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The splash screen closes only when ExitActivity returns RESULT_OK under that code.
    if (resultCode == Activity.RESULT_OK && requestCode == AppUtils.counter) {
      finish();
    }
  }

  @Override public void onClick(View view) {
    switch (view.getId()){
      case R.id.btnGetStart:
        nextIntent = new Intent(activity, GetStartActivity.class);
        startActivity(nextIntent);
        // The ad is requested after GetStartActivity starts, and the empty callback means nothing
        // waits on it.
        AdHelper.showInterstitial(activity, () -> {

        });

      break;
    }
  }
}
