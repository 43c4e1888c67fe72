#!/usr/bin/env bash
# Unpacks each AAR's classes into target/classes and links the app's resources with aapt:
# R.java into target/generated-sources/r, the resource table into target/resources.ap_,
# and the Robolectric test config naming both.
set -euo pipefail
cd "$(dirname "$0")"
base=$(pwd)
t=target
mkdir -p $t/classes $t/exploded $t/generated-sources/r $t/test-classes/com/android/tools
libs=()
pkgs=()
for aar in $t/aar/*.aar; do
    dir=$t/exploded/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $t/classes
    [ -d "$dir/res" ] && libs+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${libs[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
    -J $t/generated-sources/r -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$base/$t/resources.ap_
android_custom_package=com.jalratra.MyAllHdMovies
PROPS
