#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes onto the class path, res for aapt), makes R with Debian's aapt and packs
# the resource apk that Robolectric reads. Called by the pom in generate-sources; args: target SDK, build folder.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${2:-target}
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r
SUPPORT='android/support/(annotation|design/|v4/content/ContextCompat|v4/view/|v4/widget/NestedScrollView|v7/widget/RecyclerView)'
unpack() { # $1 folder of AARs, $2 classes folder
  for a in "$1"/*.aar; do
    [ -e "$a" ] || continue
    n=$(basename "$a" .aar); d=$T/aar/$n
    [ -f "$d/.done" ] && continue
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] || continue
      # classes built against the old support library get AndroidX names (as Android's jetifier does)
      if unzip -p "$j" '*.class' 2>/dev/null | grep -a -c -E "$SUPPORT" >/dev/null; then
        java -cp "$T/jetifier/*" tools/Jetify.java "$j" "$j.jet" && mv "$j.jet" "$j"
      fi
      unzip -q -o "$j" -d "$2"
    done
    if [ -d "$d/res" ]; then
      # forms that aapt v1 refuses: <id name="x"/> in values, format= on android: attrs
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[A-Za-z]+") format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*" (name="android:[A-Za-z]+")#<attr \1#g' {} +
      # layouts that name an id before the file defines it
      find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
    fi
    touch "$d/.done"
  done
}
unpack $T/aars/main $T/classes
unpack $T/aars/test $T/test-classes
res=(-S src/main/res); pk=()
for a in $T/aars/main/*.aar; do
  d=$T/aar/$(basename "$a" .aar)
  [ -d "$d/res" ] && res+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then pk+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${pk[*]}")
rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I $FW --min-sdk-version 21 --target-sdk-version "$1" ${extra:+--extra-packages "$extra"} \
  -J $T/generated-sources/r -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(realpath $T)/resources.ap_
android_custom_package=com.calvator.car
P
