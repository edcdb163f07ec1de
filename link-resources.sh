#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AARs that Maven copied to target/aar, puts their
# classes on the class paths, and links the libraries' and the app's resources with Debian's aapt2
# against the framework-res.apk given as $1. Writes target/resources.ap_, the libraries' R classes
# (the app keeps its committed R.java) and Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
framework=$1
t=target
rm -rf $t/aar/x $t/flat $t/generated-sources/r
mkdir -p $t/aar/x $t/flat $t/generated-sources/r $t/classes $t/test-classes/com/android/tools

packages=()
flats=()
for aar in $t/aar/main/*.aar $t/aar/test/*.aar; do
    name=$(basename "$aar" .aar)
    if [[ $aar == $t/aar/test/* ]]; then
        [[ -e $t/aar/main/$name.aar ]] && continue
        dest=$t/test-classes
    else
        dest=$t/classes
    fi
    dir=$t/aar/x/$name
    mkdir -p "$dir"
    (cd "$dir" && jar xf "../../../../$aar")
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [[ -f $j ]] && (cd $dest && jar xf "../../$j")
    done
    if [[ $dest == $t/classes && -s $dir/R.txt ]]; then
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
        if [[ -d $dir/res ]]; then
            aapt2 compile --dir "$dir/res" -o $t/flat/"$name".zip
            flats+=($t/flat/"$name".zip)
        fi
    fi
done
rm -rf $t/classes/META-INF $t/test-classes/META-INF

aapt2 compile --dir src/main/res -o $t/flat/app.zip
extra=$(IFS=:; echo "${packages[*]:1}")
aapt2 link -I "$framework" --manifest src/main/AndroidManifest.xml \
    --java $t/generated-sources/r --custom-package "${packages[0]}" --extra-packages "$extra" \
    --non-final-ids --auto-add-overlay -o $t/resources.ap_ "${flats[@]}" $t/flat/app.zip

root=$(pwd)
cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$root/$t/resources.ap_
android_custom_package=br.com.alnerel.dropoflight
EOF
