#!/bin/bash
# Unpacks the AAR dependencies (listed by the pom in target/aar-classpath.txt), puts their classes in
# target/classes and makes R for the app and each library with Debian's aapt.
set -e
out=target
aars=$out/aars
gen=$out/generated-sources/r
rm -rf $aars $gen
mkdir -p $aars $gen $out/classes
res=()
pkgs=()
IFS=: read -ra list < $out/aar-classpath.txt || true
for aar in "${list[@]}"; do
    dir=$aars/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    unzip -qo "$dir/classes.jar" -d $out/classes
    if [ -d "$dir/res" ]; then
        # aapt 1 rejects <id name=>, formats on android: attrs in declare-styleable and forward @id references.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
            -e 's/<attr format="[^"]*" \(name="android:[^"]*"\)/<attr \1/g' {} +
        find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's/="@id\//="@+id\//g' {} +
        res+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    -J $gen -F $out/rclient.ap_ --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
