#!/usr/bin/env bash
# Run by Maven in generate-sources, after the AARs are copied to target/aar/{main,test}: unpacks
# them, merges each scope's classes.jar into target/libs/<scope>/<scope>-aars.jar (the compiler
# reads main through -extdirs, surefire both), and runs Debian's aapt over the app's resources with
# each library's res/ as an overlay, for R.java (with the libraries' R classes) and the resource apk.
set -euo pipefail
cd "$(dirname "$0")"
t=target
res=()
pkgs=()
for scope in main test; do
  rm -rf "$t/aar/$scope/x" "$t/libs/$scope"
  mkdir -p "$t/aar/$scope/x/classes" "$t/libs/$scope"
  for aar in "$t/aar/$scope"/*.aar; do
    [ -f "$aar" ] || continue
    d="$t/aar/$scope/x/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$d"
    [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d "$t/aar/$scope/x/classes"
    if [ "$scope" = main ] && [ -d "$d/res" ]; then
      res+=(-S "$d/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
  rm -rf "$t/aar/$scope/x/classes/META-INF"
  jar cf "$t/libs/$scope/$scope-aars.jar" -C "$t/aar/$scope/x/classes" .
done
rm -rf "$t/generated-sources/r"
mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
