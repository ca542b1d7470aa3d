#!/usr/bin/env bash
# Prepares the Maven build (run by maven-antrun in generate-sources):
#  1. unpacks each AAR that Maven copied: classes onto the class path, res/ and manifest for aapt;
#  2. links the app's and the AARs' resources with Debian's aapt: R.java for every package whose R the code
#     uses, and the resources apk that Robolectric reads;
#  3. compiles the schemas of src/main/proto with protoc;
#  4. lays out the folders named in the parts file as one source tree (links to the files).
# Usage: prepare.sh <project dir> <build dir> <parts file>
set -euo pipefail
base=$1
out=$2
parts=$3
mkdir -p "$out/aar" "$out/classes" "$out/test-classes" "$out/generated-sources/r"

unpack() { # <aar> <classes dir>
  local name d
  name=$(basename "$1" .aar)
  d="$out/aar/$name"
  [ -e "$d/.done" ] && return 0
  rm -rf "$d"
  mkdir -p "$d"
  unzip -q -o "$1" -d "$d" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 2>/dev/null || true
  for jar in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$2" -x 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*'
  done
  if [ -d "$d/res" ]; then
    # aapt 1 reads neither <id name=".."/> nor a format on android: attrs, and wants @+id for forward refs.
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    find "$d/res" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
  fi
  touch "$d/.done"
}
for f in "$out"/aar-files/main/*.aar; do [ -f "$f" ] && unpack "$f" "$out/classes"; done
for f in "$out"/aar-files/test/*.aar; do [ -f "$f" ] && unpack "$f" "$out/test-classes"; done

# Packages that get an R class: every AAR's, and every package whose R the app's code names.
src="$base/src/main/java"
pkgs=$( { for m in "$out"/aar/*/AndroidManifest.xml; do
            [ -f "$m" ] && sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1
          done
          grep -rhoE '^import (static )?[a-z][a-zA-Z0-9_.]*\.R(\.[a-z]+)?;?\s*$' "$src" "$base/stubs" 2>/dev/null |
            sed -E 's/^import (static )?//; s/;?\s*$//; s/\.R(\.[a-z]+)?$//'
          find "$src" -name R.java -exec sed -n '1s/^package \([^;]*\);.*/\1/p' {} \;
        } | sort -u | paste -sd: )
resdirs=(-S "$base/src/main/res")
aarres=()
for d in "$out"/aar/*/res; do [ -d "$d" ] && resdirs+=(-S "$d") && aarres+=("$d"); done
python3 "$base/build/public_ids.py" "$base" "$base/src/main/res" "${aarres[@]}"
rm -rf "$out/generated-sources/r"
mkdir -p "$out/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${resdirs[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" -F "$out/resources.ap_" \
  -A "$base/src/main/assets"
python3 "$base/build/r_classes.py" "$out/generated-sources/r" "$pkgs"
# javac and kotlinc inline R's ids: when aapt gives other ids than the last build had, the classes compiled
# against the old ones go (the AARs' classes are unpacked again), so that the compile builds them all anew.
rsum=$(find "$out/generated-sources/r" -name R.java | sort | xargs cat | md5sum | cut -c1-32)
if [ "$(cat "$out/r.sum" 2>/dev/null)" != "$rsum" ]; then
  rm -rf "$out/classes" "$out/test-classes"
  mkdir -p "$out/classes" "$out/test-classes"
  rm -f "$out"/aar/*/.done
  for f in "$out"/aar-files/main/*.aar; do [ -f "$f" ] && unpack "$f" "$out/classes"; done
  for f in "$out"/aar-files/test/*.aar; do [ -f "$f" ] && unpack "$f" "$out/test-classes"; done
  echo "$rsum" > "$out/r.sum"
fi

# The gRPC and protobuf classes, from the schemas under src/main/proto (lite runtime).
rm -rf "$out/generated-sources/proto"
mkdir -p "$out/generated-sources/proto"
if [ -d "$base/src/main/proto" ]; then
  chmod +x "$out/protoc/protoc" "$out/protoc/protoc-gen-grpc-java"
  find "$base/src/main/proto" -name '*.proto' -print0 | xargs -0 -r "$out/protoc/protoc" -I "$base/src/main/proto" \
    --plugin=protoc-gen-grpc="$out/protoc/protoc-gen-grpc-java" \
    --java_out=lite:"$out/generated-sources/proto" --grpc_out=lite:"$out/generated-sources/proto"
fi

# The source tree: each folder (or file) of the parts file, linked file by file; a line "!path" leaves that path
# out again; R.java comes from aapt.
rm -rf "$out/parts-src"
mkdir -p "$out/parts-src"
{ grep -vE '^\s*(#|$|!)' "$parts" | sort -u; grep -E '^!' "$parts" || true; } | while read -r part; do
  rel=${part#!}
  rel=${rel#src/main/java}
  rel=${rel#stubs}
  rel=${rel#/}
  if [ "${part:0:1}" = "!" ]; then
    rm -rf "${out:?}/parts-src/$rel"
  elif [ -f "$base/$part" ]; then
    mkdir -p "$(dirname "$out/parts-src/$rel")"
    ln -sf "$base/$part" "$out/parts-src/$rel"
  else
    mkdir -p "$out/parts-src/$rel"
    cp -rsf "$base/$part/." "$out/parts-src/$rel/"
  fi
done
find "$out/parts-src" -name R.java -delete
find "$out/parts-src" -name '*.java' -o -name '*.kt' | wc -l | sed 's/^/source files in the build: /'
