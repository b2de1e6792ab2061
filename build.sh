#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that pom.xml copied into target/aars, puts their
# classes on the class path and has aapt build R and the resource package from src/main/res and theirs.
set -euo pipefail
cd target
rm -rf aar generated-sources/r test-aar-classes
mkdir -p aar classes test-aar-classes generated-sources/r
res=() packages=()
for f in aars/main/*.aar aars/test/*.aar; do
    d=aar/$(basename "$f" .aar)
    mkdir -p "$d"
    (cd "$d" && jar xf "../../$f")
    case "$f" in aars/main/*) out=classes ;; *) out=test-aar-classes ;; esac
    [ -f "$d/classes.jar" ] && (cd "$out" && jar xf "../$d/classes.jar")
    if [ "$out" = classes ] && [ -d "$d/res" ]; then
        res+=(-S "$d/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F classes/resources.ap_
