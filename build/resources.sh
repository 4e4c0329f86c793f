#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): puts each AAR's classes on the class path,
# then has Debian's aapt make R (com.ixteto.modelb, com.ixteto.modelblib and each AAR's package)
# and the resource APK that Robolectric's binary resource mode reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res=(-S src/main/res)
pkgs=com.ixteto.modelblib
for a in "$T"/aar/*.aar; do
  d="${a%.aar}/"
  if [ ! -e "$d.unpacked" ]; then
    unzip -qo "$a" -d "$d"
    for j in "$d"classes.jar "$d"libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"
    done
    touch "$d.unpacked"
  fi
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  [ -n "$p" ] && [ -d "$d/res" ] && pkgs="$pkgs:$p"
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" --extra-packages "$pkgs" \
  -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.ixteto.modelb
PROPS
