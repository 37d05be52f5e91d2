#!/bin/sh
# Does for Maven what Android's Gradle plugin does: unpacks the AARs (their classes go on the class
# paths), links the app's resources with every AAR's through Debian's aapt (R for com.obbetra and for
# each AAR package, and the .ap_ that Robolectric reads), and builds native-lib with gcc.
# Arguments: project folder, build folder, JDK folder.
set -e
base="$1"; out="$2"; jdk="$3"
rm -rf "$out/aar" "$out/aar-classes" "$out/generated-sources/r"
mkdir -p "$out/aar" "$out/aar-classes" "$out/generated-sources/r" "$out/native"
res="-S $base/src/main/res"
packages=""
for f in "$out"/aar-files/*.aar; do
  dir="$out/aar/$(basename "$f" .aar)"
  mkdir -p "$dir"
  (cd "$dir" && jar xf "$f")
  for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$j" ]; then (cd "$out/aar-classes" && jar xf "$j"); fi
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res="$res -S $dir/res"
    packages="$packages${packages:+:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
  fi
done
assets=""
if [ -d "$base/src/main/assets" ]; then assets="-A $base/src/main/assets"; fi
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" $res $assets \
  -I /usr/share/android-framework-res/framework-res.apk -J "$out/generated-sources/r" \
  -F "$out/app.ap_" --extra-packages "$packages"
gcc -shared -fPIC -I"$jdk/include" -I"$jdk/include/linux" "$base/src/main/cpp/native-lib.c" \
  -o "$out/native/libnative-lib.so"
