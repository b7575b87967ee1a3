#!/bin/sh
# generate-sources: unpack AARs (classes -> target/classes | test-classes), aapt -> R.java + target/app.ap_
# usage: android-prepare.sh <project.basedir> <project.build.directory>; needs unzip, aapt, android-framework-res
set -eu
base=$1; out=$2

unpack() { # $1 = dir of .aar files, $2 = class output dir
  mkdir -p "$2"
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    d="$out/aar/$(basename "$f" .aar)"
    rm -rf "$d"; mkdir -p "$d"
    unzip -q -o "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -e "$j" ]; then unzip -q -o "$j" -d "$2"; fi
    done
  done
}
unpack "$out/aar-files" "$out/classes"
unpack "$out/aar-test-files" "$out/test-classes"

res="-S $base/src/main/res"
# org.jaltafen.library: the author's library module, its R made from the app's resources
pkgs=":org.jaltafen.library"
for f in "$out"/aar-files/*.aar; do
  [ -e "$f" ] || continue
  d="$out/aar/$(basename "$f" .aar)"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res="$res -S $d/res"; fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  if [ -n "$p" ]; then pkgs="$pkgs:$p"; fi
done
assets=""
if [ -d "$base/src/main/assets" ]; then assets="-A $base/src/main/assets"; fi
mkdir -p "$out/generated-sources/aapt"
# shellcheck disable=SC2086
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" $res $assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/aapt" --extra-packages "${pkgs#:}" \
  -F "$out/app.ap_"
# the app keeps its own Manifest.java (the JPush permission)
rm -f "$out/generated-sources/aapt/com/community/custom/android/Manifest.java"
