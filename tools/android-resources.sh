#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aar (classes onto the class path, resources for aapt), then runs
# Debian's aapt over the app's and the AARs' resources, compiles the R classes and writes Robolectric's test config.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target=${1:-$base/target}
framework=/usr/share/android-framework-res/framework-res.apk
unpacked=$target/aar-unpacked
classes=$target/classes
mkdir -p "$classes" "$unpacked"

if [ ! -f "$unpacked/.done" ]; then
  for aar in "$target"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$unpacked/$name
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$classes" -x "META-INF/*" >/dev/null || [ $? -eq 11 ]; fi
    done
    if [ -d "$dir/res" ]; then
      # aapt 1 does not read these aapt2 forms
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
      find "$dir/res" -name '*.xml' -not -path '*/values*' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
    fi
  done
  touch "$unpacked/.done"
fi

stamp=$target/r.stamp
manifest=$base/src/main/AndroidManifest.xml
if [ -f "$stamp" ] && [ -z "$(find "$base/src/main/res" "$manifest" "$base/src/main/assets" -newer "$stamp" 2>/dev/null | head -1)" ]; then
  exit 0
fi

resargs=(-S "$base/src/main/res")
packages=(app resources com.elvedex.qt)
for dir in "$unpacked"/*/; do
  [ -d "$dir/res" ] && resargs+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
rsrc=$target/r-src
rm -rf "$rsrc" && mkdir -p "$rsrc"
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$manifest" -I "$framework" \
  "${resargs[@]}" "${assets[@]}" -J "$rsrc" -F "$target/resources.ap_" --extra-packages "$extra"
find "$rsrc" -name 'R.java' > "$target/r-files.txt"
javac -nowarn -proc:none -encoding UTF-8 -d "$classes" @"$target/r-files.txt"

config=$target/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$manifest
android_merged_assets=$base/src/main/assets
android_custom_package=com.beltero.mainstream
PROPS
touch "$stamp"
