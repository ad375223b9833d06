#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (their classes go into target/classes, where
# javac and the tests find them), then links the app's res with every AAR's res through Debian's
# aapt: R.java for the app and each library package, and the resources apk that Robolectric loads.
set -euo pipefail
T=target
mkdir -p $T/aar $T/aar-test $T/classes $T/generated-sources/r
res=(); pkgs=()
for f in $T/aars/*.aar; do
  d=$T/aar/$(basename "$f" .aar)
  [ -d "$d" ] || unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
for f in $T/aars-test/*.aar; do
  d=$T/aar-test/$(basename "$f" .aar | sed 's/-[0-9.]*$//')
  [ -d "$d" ] || unzip -qo "$f" -d "$d"
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -F $T/resources.ap_
