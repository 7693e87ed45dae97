#!/usr/bin/env bash
# Android build step for plain Maven (no Android SDK, no Gradle). Run by exec-maven-plugin in
# generate-sources, after maven-dependency-plugin listed the AAR files in target/aars/{main,test}.txt.
#
#  1. classes: every AAR's classes.jar (and libs/*.jar) is unzipped into target/classes (main AARs)
#     or target/test-classes (test-only AARs), which javac, kotlinc, surefire and exec:java see.
#  2. resources: Debian's aapt compiles src/main/res with every AAR's res/ against the API 29
#     framework-res.apk; tools/AndroidRes.java fixes the type ids and writes an R class for every
#     AAR package to target/generated-sources/aapt. Result: target/android/resources.ap_.
#     The app's own R classes are hand-written; src/main/res/values/public.xml pins their ids.
#  3. Robolectric: target/test-classes/com/android/tools/test_config.properties names the
#     manifest and the resource apk.
#
# usage: android-prep.sh BASEDIR BUILD_DIR FRAMEWORK_RES_APK [JAVA]
set -euo pipefail

base=$1
target=$2
framework=$3
java=${4:-java}

manifest=$base/src/main/AndroidManifest.xml
app_res=$base/src/main/res
aars=$target/aars
gen=$target/generated-sources/aapt
out=$target/android

command -v aapt >/dev/null || { echo "android-prep: no aapt; run: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "android-prep: no $framework; run: apt-get install -y android-framework-res" >&2; exit 1; }

package_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | sed -n 1p; }
app_package=$(package_of "$manifest")

# 1. AAR classes --------------------------------------------------------------------------
aapt2_to_aapt1() {   # $1 = exploded AAR dir: rewrite what only aapt2 accepts in its res/
  [ -d "$1/res" ] || return 0
  # values: <id name="x"/> -> <item type="id" name="x"/>; no format="" on android: attrs re-declared in a styleable
  find "$1/res" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
  # other XML: @id/x used above its @+id/x (aapt2 resolves such forward references, aapt v1 does not)
  find "$1/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
}
explode() {   # $1 = list file (':'-separated AAR paths); prints the exploded dirs, unzipping each AAR once
  [ -f "$1" ] || return 0
  { tr ':' '\n' < "$1"; echo; } | while read -r aar; do
    [ -n "$aar" ] || continue
    dir=$aars/$(basename "$aar" .aar)
    if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
      rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
      aapt2_to_aapt1 "$dir"
      touch "$dir/.done"
    fi
    echo "$dir"
  done
}
unzip_classes() {   # $1 = exploded AAR dir, $2 = class output dir
  mkdir -p "$2"
  for jar in "$1"/classes.jar "$1"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}
main_aars=($(explode "$aars/main.txt"))
test_aars=($(explode "$aars/test.txt"))
# nothing has been compiled yet in this build: start the class dirs afresh, so that no class of an
# AAR version that is no longer a dependency stays behind
rm -rf "$target/classes" "$target/test-classes"
for d in "${main_aars[@]}"; do unzip_classes "$d" "$target/classes"; done
for d in "${test_aars[@]}"; do unzip_classes "$d" "$target/test-classes"; done

# 2. resources ----------------------------------------------------------------------------
rm -rf "$out" "$gen" && mkdir -p "$out/symbols" "$gen"

# aapt works on a copy of res/ ...
mkdir -p "$out/res/values"
if [ -d "$app_res" ]; then cp -r "$app_res/." "$out/res/"; fi
publics=$(grep -l '<public ' "$out"/res/values*/*.xml || true)
# ... whose public.xml has attr's type byte swapped with 01 (aapt v1 wants attr to be type 0x01;
# the hand-kept ids come from aapt2, where attr is 0x04 and anim 0x01) ...
# (no `head` in these pipelines: under pipefail its early exit kills the writer with SIGPIPE, 141)
attr_type=$(cat $publics /dev/null | grep -o '<public[^>]*type="attr"[^>]*>' \
  | sed -n 's/.*id="0x7f\([0-9a-fA-F][0-9a-fA-F]\).*/\1/p' | sed -n 1p || true)
swap=-
if [ -n "$attr_type" ] && [ "$attr_type" != "01" ]; then
  swap=01:$attr_type
  for f in $publics; do
    sed -i -e 's/id="0x7f01/id="0x7fSWAP/g' -e "s/id=\"0x7f$attr_type/id=\"0x7f01/g" \
           -e "s/id=\"0x7fSWAP/id=\"0x7f$attr_type/g" "$f"
  done
fi
# ... and which defines every public id as a value (aapt v1 checks public.xml before it reads
# the @+id/... in layouts).
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  cat $publics /dev/null | grep -o '<public[^>]*type="id"[^>]*>' \
    | sed 's/.*name="\([^"]*\)".*/    <item type="id" name="\1" \/>/' || true
  echo '</resources>'; } > "$out/res/values/zz_public_ids.xml"

# -S order is priority order: the app first, then the libraries (each later -S is an overlay of
# lower priority; --auto-add-overlay lets them add resources).
res_args=(-S "$out/res")
libs=()
for d in "${main_aars[@]}"; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  p=$(package_of "$d/AndroidManifest.xml")
  if [ -n "$p" ] && [ -s "$d/R.txt" ]; then libs+=("$p=$d/R.txt"); fi
done
assets_args=()
if [ -d "$base/src/main/assets" ]; then assets_args=(-A "$base/src/main/assets"); fi

# -J/--output-text-symbols: R.txt with every symbol (the R.java it writes for the app package is
# not used: the app's R classes are hand-written). No --no-crunch: with it, 9-patch PNGs stay uncompiled.
aapt package -f -m --auto-add-overlay \
  -M "$manifest" "${res_args[@]}" "${assets_args[@]}" \
  -I "$framework" \
  -J "$out/symbols" --output-text-symbols "$out/symbols" \
  -F "$out/resources-aapt.ap_"

"$java" "$base/tools/AndroidRes.java" "$swap" "$out/resources-aapt.ap_" "$out/resources.ap_" \
  "$out/symbols/R.txt" "$gen" "${libs[@]}"

# 3. Robolectric build-system properties ---------------------------------------------------
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$manifest
android_resource_apk=$out/resources.ap_
android_custom_package=$app_package
EOF
echo "android-prep: ${#main_aars[@]}+${#test_aars[@]} AARs, R classes for $(find "$gen" -name R.java | wc -l) library packages, resources: $out/resources.ap_"
