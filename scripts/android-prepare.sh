#!/usr/bin/env bash
# Build step (Maven's generate-sources): unpacks each AAR that Maven copied to target/aar, puts its classes on the class path (target/classes), makes R
# for the app and every library package with Debian's aapt and compiles it, writes Robolectric's test_config.properties, and lays out in
# target/src the first-commit sources the build compiles: all of src/main/java but the files README's last section lists.
set -euo pipefail
base=$1
t=$base/target
pkg=pdfreader.pdfviewer.tool.docreader
mkdir -p "$t/classes" "$t/generated-sources/r" "$t/aar-res"
rm -rf "$t/merged-assets"
res=(-S "$base/src/main/res")
pkgs=()
for a in "$t"/aar/*.aar; do
  name=$(basename "$a" .aar)
  d=$t/aar/$name
  rm -rf "$d" && mkdir -p "$d" && unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/classes"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$t/classes"; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    rm -rf "$t/aar-res/$name" && cp -r "$d/res" "$t/aar-res/$name"
    # this aapt refuses <id name="x"/> among a library's values
    find "$t/aar-res/$name" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"( */>|></id>)#<item type="id" name="\1"/>#g' {} +
    # nor does its framework know android:lStar (API 31), which androidx.core's colour lists name
    find "$t/aar-res/$name" -path '*/values*' -name '*.xml' -exec sed -i '/<attr name="android:lStar"\/>/d' {} +
    res+=(-S "$t/aar-res/$name")
  fi
  # an AAR's assets join the app's, as an APK build merges them (PDFBox reads its fonts and glyph lists there)
  [ -d "$d/assets" ] && mkdir -p "$t/merged-assets" && cp -r "$d/assets/." "$t/merged-assets/"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  [ -n "$p" ] && pkgs+=("$p")
done
mkdir -p "$t/merged-assets"
[ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets/." "$t/merged-assets/"
assets=(-A "$t/merged-assets")
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx "$pkg" | paste -sd: -)
aapt package -f -m --auto-add-overlay -J "$t/generated-sources/r" -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" "${assets[@]}" -F "$t/resources.ap_"
# androidx.core reads ColorStateListItem_android_lStar from API 31 on: it names the app:lStar index, as before API 31
find "$t/generated-sources/r" -name R.java -exec sed -i -E 's#^( *public static (final )?int ColorStateListItem_lStar *= *([0-9]+);)#\1 public static int ColorStateListItem_android_lStar = \3;#' {} +
# R is compiled here, not with the sources: Kotlin fails to see nested library classes of a package that also has
# an R source (androidx.core's ActivityCompat.OnRequestPermissionsResultCallback, say)
javac -nowarn -d "$t/classes" $(find "$t/generated-sources/r" -name R.java)
mkdir -p "$t/classes/com/android/tools"
cat > "$t/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$t/merged-assets
android_custom_package=$pkg
PROPS
rm -rf "$t/src" && cp -r "$base/src/main/java" "$t/src"
sed -n '/^## Left out of the build/,$ s#^- `src/main/java/\([^`]*\)`.*#\1#p' "$base/README.md" | while read -r f; do rm -f "$t/src/$f"; done
