#!/usr/bin/env bash
# Build step called by Maven (pom.xml, process-sources): unpacks each AAR that Maven copied,
# puts its classes where javac and the tests find them, and runs Debian's aapt once to make R
# for the app and for every library with resources, and the resource APK that Robolectric loads.
# Usage: aapt.sh AAR_DIR R_DIR CLASSES_DIR RESOURCE_APK
set -euo pipefail
aar_dir=$1 r_dir=$2 classes_dir=$3 resource_apk=$4
framework=/usr/share/android-framework-res/framework-res.apk

command -v aapt >/dev/null || { echo "aapt is missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework is missing: apt-get install -y android-framework-res" >&2; exit 1; }

mkdir -p "$r_dir" "$classes_dir"
res_args=() packages=()
for aar in "$aar_dir"/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes_dir"
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I "$framework" \
  -S src/main/res "${res_args[@]}" \
  --extra-packages "$extra" \
  -J "$r_dir" -F "$resource_apk"
