#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin has
# written the resolved AARs' paths to target/aars.txt. Maven puts no AAR on a class path, so this
# unzips each AAR's classes.jar and libs/*.jar into target/classes, then makes R and the resource
# APK with aapt, and writes the test config that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
t=target
# What the last run unzipped goes first, so no stale class stays.
if [ -f $t/aar-files.txt ]; then (cd $t/classes && xargs -r -d '\n' rm -f < ../aar-files.txt); fi
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
: > $t/aar-files.txt
res=() packages=()
for aar in $(tr ':' ' ' < $t/aars.txt); do
    d=$t/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] || continue
        unzip -Z1 "$jar" | grep -v '/$' >> $t/aar-files.txt || true
        unzip -qo "$jar" -d $t/classes
    done
    if [ -d "$d/res" ]; then
        # aapt v1 can't read aapt2's <id name="x"/> in values files.
        find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
        res+=(-S "$d/res")
    fi
    if [ -s "$d/R.txt" ]; then
        packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -A src/test/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J $t/generated-sources/r -F $t/resources.ap_ ${extra:+--extra-packages "$extra"}
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.telberix.game
PROPS
