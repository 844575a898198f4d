#!/bin/bash
# Run by Maven (generate-sources), after maven-dependency-plugin copied every AAR to target/aars/.
#  0. jetifies them (tools/Jetify.java; JETIFIER_CP = antrun's plugin class path)
#  1. unzips each AAR to target/aar/<name>/ and its classes.jar + libs/*.jar into target/classes
#  2. aapt 1 compiles src/main/res + every AAR's res/ into target/resources.ap_ (read by Robolectric)
#     and writes R.java for the app package and for every AAR's package (target/generated-sources/r)
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/generated-sources/r
rm -rf target/aar "$out" && mkdir -p target/aar target/classes "$out"
# support-library AARs (e.g. SmartRefreshLayout 2.x) need Jetifier, as in Gradle
# (files are named groupId.artifactId-version.aar; androidx and material are never jetified)
java -cp "$JETIFIER_CP" tools/Jetify.java $(ls target/aars/*.aar | grep -vE '/(androidx|com\.google\.android\.material)\.')
args=(-S src/main/res)                      # first -S wins: the app overrides its libraries
[ -d src/main/assets ] && args+=(-A src/main/assets)
pkgs=(com.elvelio.xbspubliclibrary)        # the shared library package takes its R from the same res
for f in target/aars/*.aar; do
  d=target/aar/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && { unzip -qo "$j" -d target/classes || [ $? -eq 1 ]; }  # 1: a warning (e.g. an empty classes.jar)
  done
  [ -d "$d/res" ] && args+=(-S "$d/res")
  [ -d "$d/assets" ] && args+=(-A "$d/assets")
  # an R class for each AAR that has R symbols (R.txt not empty; no R.txt: be safe, make one)
  if [ -s "$d/R.txt" ] || [ ! -f "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
  fi
done
# newer AARs (lifecycle 2.3+, savedstate 1.1+) write <id name="x"/>, which aapt 1 rejects
find target/aar -path '*/res/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
set -x
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out" -F target/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
