#!/usr/bin/env bash
# Run by Maven in the initialize phase (pom.xml, exec-maven-plugin), after the AARs are copied to
# target/android/aars. It unpacks the AARs, merges their classes into target/android/aar-classes.jar,
# compiles the AIDL files of src/main/aidl with Debian's aidl, links the AARs' and the app's resources with
# Debian's aapt2 into target/android/app.ap_ with the R classes in target/generated-sources/r, and writes the
# test_config.properties with which Robolectric loads those resources into the build folder (argument 1).
set -euo pipefail
cd "$(dirname "$0")/.."
base=$(pwd)
out=target/android
tools=/usr/lib/android-sdk/build-tools/debian
framework=/usr/share/android-framework-res/framework-res.apk
package=de.obvitix.mobile.android.spedionapp
build_dir=${1:-target}

# 1. unpack each AAR and merge the classes
if [ ! -f "$out/aar-classes.jar" ] || [ -n "$(find $out/aars -newer "$out/aar-classes.jar" -name '*.aar')" ]; then
    rm -rf "$out/unpacked" "$out/classes"
    mkdir -p "$out/unpacked" "$out/classes"
    for aar in "$out"/aars/*.aar; do
        name=$(basename "$aar" .aar)
        unzip -q -o "$aar" -d "$out/unpacked/$name"
        for jar in "$out/unpacked/$name/classes.jar" "$out/unpacked/$name"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qq -o "$jar" -d "$out/classes"
        done
    done
    rm -rf "$out/classes/META-INF"
    (cd "$out/classes" && jar cf ../aar-classes.jar .)
fi

# 2. AIDL
aidl_out=target/android/aidl.$$
rm -rf "$aidl_out"
mkdir -p "$aidl_out" target/generated-sources
if [ -d src/main/aidl ]; then
    # a file with only `parcelable X;`, or an interface whose Java is kept in src/main/java, is a declaration
    find src/main/aidl -name '*.aidl' | while read -r file; do
        java="src/main/java/${file#src/main/aidl/}"
        if grep -qE '^\s*(oneway\s+)?interface\s' "$file" && [ ! -f "${java%.aidl}.java" ]; then
            "$tools/aidl" -Isrc/main/aidl -o"$aidl_out" "$file"
        fi
    done
fi
rm -rf target/generated-sources/aidl
mv "$aidl_out" target/generated-sources/aidl

# 3. resources
res_stamp="$out/app.ap_"
if [ ! -f "$res_stamp" ] || [ -n "$(find src/main/res src/main/AndroidManifest.xml src/main/stable-ids $out/aar-classes.jar -newer "$res_stamp" 2>/dev/null | head -1)" ]; then
    flat="$out/flat.$$"
    rm -rf "$flat" "$out/r.$$"
    mkdir -p "$flat" "$out/r.$$"
    link_res=()
    extra=()
    for dir in "$out"/unpacked/*/; do
        name=$(basename "$dir")
        if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            "$tools/aapt2" compile --dir "$dir/res" -o "$flat/$name.zip"
            link_res+=(-R "$flat/$name.zip")
            extra+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
        fi
    done
    if [ -d src/main/res ] && [ -n "$(ls -A src/main/res)" ]; then
        "$tools/aapt2" compile --dir src/main/res -o "$flat/app.zip"
        link_res+=(-R "$flat/app.zip")
    fi
    stable=()
    if [ -d src/main/stable-ids ]; then
        cat src/main/stable-ids/*.txt > "$out/stable-ids.$$"
        stable=(--stable-ids "$out/stable-ids.$$")
    fi
    "$tools/aapt2" link -o "$out/app.ap_.$$" -I "$framework" --manifest src/main/AndroidManifest.xml \
        --auto-add-overlay --min-sdk-version 21 --target-sdk-version 30 \
        --extra-packages "$(IFS=:; echo "${extra[*]}")" --java "$out/r.$$" \
        "${stable[@]}" "${link_res[@]}"
    rm -rf target/generated-sources/r "$flat" "$out/stable-ids.$$"
    mv "$out/r.$$" target/generated-sources/r
    mv "$out/app.ap_.$$" "$out/app.ap_"
fi

# 4. Robolectric's view of the app
mkdir -p "$build_dir/test-classes/com/android/tools"
cat > "$build_dir/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$base/$out/app.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=$package
EOF
