#!/bin/bash
# Turns the androidx .aar files into classes and resources, and runs Debian's aapt to make R and
# target/resources.ap_ for Robolectric (see ../shared/BUILD-NOTES.md).
set -euo pipefail
APP_PACKAGE="$1"
BASE="$(pwd)"
T="$BASE/target"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
RES_ARGS=()
PACKAGES=()
for aar in "$T"/aar-files/*.aar; do
  name="$(basename "$aar" .aar)"
  dir="$T/aar/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    if [ -f "$dir/classes.jar" ]; then (cd "$T/classes" && jar xf "$dir/classes.jar"); fi
  fi
  if [ -d "$dir/res" ]; then RES_ARGS+=(-S "$dir/res"); fi
  pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  [ -n "$pkg" ] && PACKAGES+=("$pkg")
done
rm -rf "$T/classes/META-INF"
EXTRA="$(IFS=:; echo "${PACKAGES[*]}")"
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$EXTRA" -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_custom_package=$APP_PACKAGE
PROPS
