#!/usr/bin/env bash
# Build steps that Maven has no plugin for, called by pom.xml:
#   build.sh resources TARGET  puts each AAR's classes on the class path and builds R and
#                              resources.ap_ with Debian's aapt for the app and every library
#   build.sh native TARGET     builds the JNI glue on libgxps and cairo with gcc
set -euo pipefail
step=$1
target=$2
cd "$(dirname "$0")/.."

case "$step" in
resources)
  rm -rf "$target/aar" "$target/generated-sources/r"
  mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/r" \
    "$target/test-classes/com/android/tools"
  dirs=(-S src/main/res)
  packages=()
  for file in $(tr ':' ' ' < "$target/aars.txt"); do
    name=$(basename "$file" .aar)
    dir="$target/aar/$name"
    unzip -qo "$file" -d "$dir"
    unzip -qo "$dir/classes.jar" -d "$target/classes"
    for jar in "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
    done
    [ -s "$dir/R.txt" ] || continue
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    [ -d "$dir/res" ] || continue
    # Debian's aapt reads neither API 31 resources, <id> elements, percent dimens nor formats on
    # attributes of the android namespace
    rm -rf "$dir"/res/*-v31
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i \
      -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<dimen name="\([^"]*\)">\([0-9.]*%\)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' \
      -e 's#<attr format="[^"]*" name="\(android:[^"]*\)"#<attr name="\1"#g' {} +
    if [ "$name" = "${name#material-}" ]; then dirs+=(-S "$dir/res"); else dirs=("${dirs[@]:0:2}" -S "$dir/res" "${dirs[@]:2}"); fi
  done
  # ids that library layouts use before the layout that declares them
  ids="$target/aar/ids/values"
  mkdir -p "$ids"
  { echo '<resources>'
    grep -rhoE '@\+id/[A-Za-z0-9_]+' "$target"/aar/*/res/layout* | sort -u | sed 's#@+id/\(.*\)#<item type="id" name="\1"/>#'
    echo '</resources>'; } > "$ids/ids.xml"
  dirs+=(-S "$target/aar/ids")
  aapt package -f -m --auto-add-overlay --no-version-vectors \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" "${dirs[@]}" \
    -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
  # javac reads the R files twice as fast without their comments
  find "$target/generated-sources/r" -name R.java -exec sed -i '/^\s*\/\*/,/\*\//d' {} +
  echo "android_resource_apk=$(cd "$target" && pwd)/resources.ap_" \
    > "$target/test-classes/com/android/tools/test_config.properties"
  ;;
native)
  mkdir -p "$target/native"
  gcc -shared -fPIC -Wl,--no-undefined -I"$target/native" -I"$JAVA_HOME/include" \
    -I"$JAVA_HOME/include/linux" -o "$target/native/libxpsconvert.so" src/main/c/xpsconvert.c \
    $(pkg-config --cflags --libs libgxps cairo cairo-pdf) -lm
  ;;
esac
