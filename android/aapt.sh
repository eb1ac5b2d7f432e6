#!/usr/bin/env bash
# Run by android/pom.xml: unpacks the library AARs that Maven copied to target/aar, puts their
# classes into target/classes, makes R and the resource apk with Debian's aapt, and writes the
# test_config.properties through which Robolectric finds that apk.
set -euo pipefail
cd "$(dirname "$0")"
top=$(cd .. && pwd)
out=$(pwd)/target
framework=/usr/share/android-framework-res/framework-res.apk

rm -rf "$out/aar-unpacked" "$out/generated-sources/r"
mkdir -p "$out/aar-unpacked" "$out/generated-sources/r" "$out/classes/com/android/tools"

res_args=()
packages="me.garrera.ads:me.garrera.ads.dsp:me.garrera.ads.analytics"
for aar in "$out"/aar/*.aar; do
    dir="$out/aar-unpacked/$(basename "$aar" .aar)"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out/classes"
    for jar in "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$out/classes"
    done
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
    if [ -d "$dir/res" ]; then
        # Debian's aapt rejects <id name="x"/>; the same id written as an item goes through.
        find "$dir/res" -name '*.xml' -path '*values*' \
            -exec sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
        res_args+=(-S "$dir/res")
    fi
done

aapt package -f -m --auto-add-overlay \
    -M "$top/src/main/AndroidManifest.xml" \
    -S "$top/src/main/res" "${res_args[@]}" \
    -A "$top/src/main/assets" \
    -I "$framework" \
    -J "$out/generated-sources/r" \
    --custom-package zaldalio.slider.santa \
    --extra-packages "$packages" \
    -F "$out/resources.ap_"

cat > "$out/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_assets=$top/src/main/assets
android_custom_package=zaldalio.slider.santa
PROPS
