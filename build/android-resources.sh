#!/usr/bin/env bash
# Makes the Android parts that Maven cannot: unpacks the AARs that maven-dependency-plugin copied, puts their
# classes on the class paths, runs Debian's aapt over their resources and src/main/res to make R and the resource
# package, and writes the test config that Robolectric reads.  Usage: android-resources.sh TARGET_DIR FRAMEWORK_RES
set -euo pipefail
target=$1
framework=$2
base=$(cd "$target/.." && pwd)
aars=$target/aars
unpacked=$target/aars-unpacked
stamp=$(cat "$aars"/main/*.aar "$aars"/test/*.aar | md5sum | cut -d' ' -f1)

if [ "$(cat "$unpacked/.stamp" 2>/dev/null)" != "$stamp" ]; then
  rm -rf "$unpacked"
  for kind in main test; do
    if [ "$kind" = main ]; then classes=$target/classes; else classes=$target/test-classes; fi
    mkdir -p "$classes"
    for aar in "$aars/$kind"/*.aar; do
      dir=$unpacked/$kind/$(basename "$aar" .aar)
      mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir"
      for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
      done
      # Debian's aapt is aapt v1: aapt2-only forms are rewritten, and API 29's framework lacks android:lStar.
      if [ -d "$dir/res" ]; then
        find "$dir/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
          -e 's#<id name="([^"]+)"\s*/>#<item name="\1" type="id"/>#g' \
          -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' \
          -e 's#<attr format="float" name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g'
      fi
    done
  done
  echo "$stamp" > "$unpacked/.stamp"
fi

# The manifest aapt reads also holds ui-test-manifest's activity, which createComposeRule() needs.
merged=$target/android/AndroidManifest.xml
mkdir -p "$target/android" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
sed 's#</application>#    <activity android:name="androidx.activity.ComponentActivity" android:exported="true"/>\n    </application>#' \
  "$base/src/main/AndroidManifest.xml" > "$merged"

res_args=(-S "$base/src/main/res")
packages=()
for dir in "$unpacked"/main/*; do
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$merged" -I "$framework" "${res_args[@]}" \
  -J "$target/generated-sources/r" -F "$target/android/resources.ap_" --extra-packages "$extra"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$merged
android_resource_apk=$target/android/resources.ap_
android_custom_package=com.example.mobileappwithcotlin
PROPS
