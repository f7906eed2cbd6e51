#!/bin/bash
# Puts the AARs' classes on the class path and compiles the resources with aapt (run by Maven in generate-sources).
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
rm -rf "$T/aar-x" "$T/generated-sources/aapt" "$T/aapt"
mkdir -p "$T/aar-x" "$T/generated-sources/aapt" "$T/aapt" "$T/classes" "$T/test-classes/com/android/tools"
RES=(); PKGS=(com.module com.common.module)
for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  for aar in "$T"/aar/$scope/*.aar; do
    [ -e "$aar" ] || continue
    [ $scope = test ] && [ -e "$T/aar/main/$(basename "$aar")" ] && continue
    d=$T/aar-x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d "$out"
    done
    if [ $scope = main ]; then
      pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
      [ -n "$pkg" ] && PKGS+=("$pkg")
      if [ -d "$d/res" ]; then
        # values that aapt (API 29) can't read
        find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E \
          -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
          -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' \
          -e '/<attr [^>]*name="android:/ s# format="[^"]*"##' {} +
        RES+=(-S "$d/res")
      fi
    fi
  done
done
mkdir -p src/main/assets
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/aapt" \
  --extra-packages "$(printf "%s\n" "${PKGS[@]}" | sort -u | paste -sd:)" -F "$T/aapt/resources.ap_"
# each library R is an empty subclass of the app's R
APP_R=$T/generated-sources/aapt/com/quaroria/drawroute/R.java
sed -i -E 's/public static final class ([a-z]+) \{/public static class \1 {/' "$APP_R"
types=$(grep -oE 'public static class [a-z]+ \{' "$APP_R" | awk '{print $4}')
for pkg in $(printf "%s\n" "${PKGS[@]}" | sort -u); do
  f=$T/generated-sources/aapt/${pkg//.//}/R.java
  { echo "package $pkg;"; echo "public final class R {"
    for t in $types; do echo "  public static final class $t extends com.quaroria.drawroute.R.$t { }"; done
    echo "}"; } > "$f"
done
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/aapt/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.quaroria.drawroute
PROPS
