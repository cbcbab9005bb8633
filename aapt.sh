#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that dependency:copy-dependencies put in
# target/aar (app) and target/aar-test (tests), then compiles the app's resources and assets with
# theirs through Debian's aapt into target/r (R sources) and target/resources.ap_, and tells
# Robolectric where they are.
set -e
cd "$(dirname "$0")"
t=$PWD/target
res=()
pkgs=
for a in "$t"/aar/*.aar "$t"/aar-test/*.aar; do
  [ -f "$a" ] || continue
  out=$t/classes
  case "$a" in */aar-test/*) [ -f "$t/aar/${a##*/}" ] && continue; out=$t/test-classes ;; esac
  x=$t/unpacked/$(basename "$a" .aar)
  rm -rf "$x"
  mkdir -p "$x"
  unzip -qo "$a" -d "$x"
  [ -f "$x/classes.jar" ] && unzip -qo "$x/classes.jar" -d "$out"
  if [ "$out" = "$t/classes" ] && [ -d "$x/res" ]; then
    res+=(-S "$x/res")
    pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -n 1)
  fi
done
mkdir -p "$t/r" "$t/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J "$t/r" \
  --extra-packages "${pkgs#:}" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=nordemex.richdadpoordad
END
