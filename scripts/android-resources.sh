#!/usr/bin/env bash
# Android build steps that Maven has no plugin for, run in its initialize phase:
# jetifies and unpacks the AARs that maven-dependency-plugin copied to target/aar, then links the
# resources with Debian's aapt into R.java files and target/resources.ap_, and writes the
# test_config.properties through which Robolectric finds the apk, manifest and package.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$(pwd)
target=$base/target
framework=/usr/share/android-framework-res/framework-res.apk
package=com.obreno.issp
# Library packages of this project whose code reads an R of its own.
own_packages=com.zalvador.www.waynelib.ui

# 1. AARs: classes.jar for the app's class path, res for aapt, assets for the merged assets.
res_args=()
packages=$own_packages
# AARs still built against the support library are jetified first, as the Android build does.
support_aars="refresh-layout-kernel refresh-header-classics refresh-footer-classics refresh-drawable-paint leakcanary-android leakcanary-analyzer"
for aar in "$target"/aar/*.aar; do
    dir=${aar%.aar}
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir"
        if [[ " $support_aars " == *" $(basename "$dir") "* ]]; then
            java -cp "$target/jetifier/*" scripts/Jetify.java "$aar" "$aar.jetified"
            mv "$aar.jetified" "$aar"
        fi
        unzip -qo "$aar" classes.jar R.txt AndroidManifest.xml 'res/*' 'assets/*' -d "$dir" 2>/dev/null || [ -f "$dir/classes.jar" ]
        # aapt 1 refuses ids declared as <id name="x"/>.
        if [ -d "$dir/res" ]; then
            find "$dir/res" -path '*values*' -name '*.xml' -exec \
                sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
        fi
    fi
    if [ -d "$dir/res" ] && [ -s "$dir/R.txt" ]; then
        res_args+=(-S "$dir/res")
        packages="$packages:$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
    fi
done

# 2. Resources.
rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r"
# The assets merged as the Android build merges them: the AARs' (pdfbox-android's fonts and CMaps),
# then the app's over them.
rm -rf "$target/assets"
mkdir -p "$target/assets"
for dir in "$target"/aar/*/assets src/main/assets; do
    if [ -d "$dir" ]; then cp -r "$dir/." "$target/assets/"; fi
done
# The app's resources, then those of waynelib (com.zalvador.www.waynelib.ui), then the AARs'.
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -S src/main/res -S src/waynelib/res "${res_args[@]}" -A "$target/assets" \
    --extra-packages "$packages" \
    -I "$framework" \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_"

# 3. Robolectric's view of the build.
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPERTIES
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$target/assets
android_resource_apk=$target/resources.ap_
android_custom_package=$package
PROPERTIES
