#!/usr/bin/env bash
# Maven generate-sources step. Needs bash unzip zip aapt + framework-res.apk (Debian packages).
# AAR and apklib classes/sources onto the build, aapt -> R classes + resources.ap_, Robolectric's config,
# and the Kotlin files of the build (those not excluded in the pom) into target/generated-sources/kotlin.
set -euo pipefail
BASEDIR=$1 TARGET=$2 FRAMEWORK_RES=$3 APP_EXTRA_PACKAGES=$4 APP_PACKAGE=$5 ANDROID_ALL_JAR=$6
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml R_DIR=$TARGET/generated-sources/r APK=$TARGET/resources.ap_
S_ARGS=(-S "$BASEDIR/src/main/res")              # app res first: the leftmost -S wins
PACKAGES=(${APP_EXTRA_PACKAGES//:/ })
explode() {  # $1 folder of *.aar, $2 class output folder, $3=yes: feed res/ + R package to aapt
  local aar dir jar pkg; shopt -s nullglob
  for aar in "$1"/*.aar; do
    dir=$TARGET/aar/$(basename "$aar" .aar); rm -rf "$dir"; mkdir -p "$dir" "$2"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -q -o "$jar" -d "$2" -x 'META-INF/*' || [ $? -eq 11 ]   # 11: nothing matched -x
    done
    [ "$3" = yes ] || continue
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && S_ARGS+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    # an R class only for AAR packages whose own code reads <pkg>.R$...
    if [ -f "$dir/classes.jar" ] && [ "$(unzip -p "$dir/classes.jar" | grep -ac "${pkg//.//}/R\\\$")" != 0 ]; then
      PACKAGES+=("$pkg"); fi
  done
}
explode "$TARGET/aar-files" "$TARGET/classes" yes
explode "$TARGET/aar-test-files" "$TARGET/test-classes" no
# apklibs (source + res): sources to target/apklib/<name>/src (a source root in the pom), res + package to aapt
shopt -s nullglob
for lib in "$TARGET"/apklib-files/*.apklib; do
  dir=$TARGET/apklib/$(basename "$lib" .apklib); rm -rf "$dir"; mkdir -p "$dir"
  unzip -q -o "$lib" -d "$dir"
  [ -d "$dir/res" ] && S_ARGS+=(-S "$dir/res")
  PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
# viewpagerindicator 2.4.1 narrows a method that LinearLayout has made protected since API 29
ICS=$TARGET/apklib/com.viewpagerindicator.library/src/com/viewpagerindicator/IcsLinearLayout.java
[ -f "$ICS" ] && sed -i 's/private boolean hasDividerBeforeChildAt/protected boolean hasDividerBeforeChildAt/' "$ICS"
ASSETS=(); [ -d "$BASEDIR/src/main/assets" ] && ASSETS=(-A "$BASEDIR/src/main/assets")
EXTRA=$(printf '%s\n' "${PACKAGES[@]}" | sort -u | paste -sd: -)
rm -rf "$R_DIR"; mkdir -p "$R_DIR"
CMD=(aapt package -f -m --auto-add-overlay -M "$MANIFEST" -I "$FRAMEWORK_RES" "${S_ARGS[@]}" "${ASSETS[@]}"
     --extra-packages "$EXTRA" -J "$R_DIR" -F "$APK")
echo "android-prep: ${CMD[*]}"; "${CMD[@]}"
# Kotlin files of the build: every .kt under src/main/java that the pom's compiler excludes don't name
KT_DIR=$TARGET/generated-sources/kotlin; rm -rf "$KT_DIR"; mkdir -p "$KT_DIR"
EXCLUDED=$(sed -n 's|.*<exclude>\(.*\.kt\)</exclude>.*|\1|p' "$BASEDIR/pom.xml")
(cd "$BASEDIR/src/main/java" && find . -name '*.kt' | sed 's|^\./||') | while read -r kt; do
  grep -qxF "$kt" <<< "$EXCLUDED" && continue
  mkdir -p "$KT_DIR/$(dirname "$kt")"; cp "$BASEDIR/src/main/java/$kt" "$KT_DIR/$kt"
done
# android-all for Robolectric minus its org/apache/http stubs (the sandbox reads the SDK jar first)
SDK_JAR=$TARGET/robolectric-sdk/$(basename "$ANDROID_ALL_JAR")
if [ ! -f "$SDK_JAR" ]; then
  mkdir -p "$(dirname "$SDK_JAR")"; cp "$ANDROID_ALL_JAR" "$SDK_JAR.tmp"
  zip -q -d "$SDK_JAR.tmp" 'org/apache/http/*'; mv "$SDK_JAR.tmp" "$SDK_JAR"
fi
mkdir -p "$TARGET/test-classes/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$MANIFEST" "$APK" "$APP_PACKAGE" > "$TARGET/test-classes/com/android/tools/test_config.properties"
