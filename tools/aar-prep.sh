#!/bin/bash
# Android resources + AAR classes for a Maven build (no Gradle, no Android SDK). Run by maven-antrun-plugin
# in generate-sources, after maven-dependency-plugin copied the AARs to
#   target/aars/{main,test}/<groupId path>/<artifactId>/<version>/<artifactId>-<version>.aar
# Env: BASEDIR TARGET AAPT ANDROID_JAR JETIFIER_CP (jetifier-processor + deps: also has ASM)
#      JETIFY   = [groupId:]artifactIds built on the old support library (classes.jar: android.support -> androidx)
# Makes: AAR classes in target/classes (main) and target/test-classes (test-scope AARs);
#        R.java for the app and every AAR package in target/generated-sources/r;
#        target/resources.ap_ (app res + all AAR res + assets, linked by aapt v1 against API 29);
#        target/generated-test-resources/robolectric/com/android/tools/test_config.properties
set -euo pipefail
shopt -s nullglob
cd "$TARGET"
rm -rf jars generated-sources/r
mkdir -p classes test-classes jars generated-sources/r generated-test-resources/robolectric/com/android/tools

# unzip each AAR next to itself (directory <artifactId>-<version>/) and print the directories
aar_dirs() {
  [ -d "aars/$1" ] || return 0
  find "$TARGET/aars/$1" -name '*.aar' | LC_ALL=C sort | while read -r f; do
    d=${f%.aar}; rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$f"); echo "$d"; done
}
# newer AAR resources in a form aapt v1 reads: <id name=x/> -> <item type="id" name=x/>; no format= on
# android: attrs inside declare-styleable; forward "@id/x" references in layouts/xml -> "@+id/x"
aapt1_fix() {
  find "$@" -path '*/res/*' -not -path '*/res/values*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
  find "$@" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
}
# AAR dir .../aars/<scope>/<group path>/<artifactId>/<version>/<artifactId>-<version> -> "groupId:artifactId"
ga() { local p=${1#"$TARGET"/aars/*/}; p=$(dirname "$(dirname "$p")"); echo "$(dirname "$p" | tr / .):$(basename "$p")"; }
listed() { local k; for k in $2; do [[ $k == "$1" || $k == "${1#*:}" ]] && return 0; done; return 1; }  # g:a or a
tool() { java -cp "$JETIFIER_CP" "$BASEDIR/tools/JarTool.java" "$@"; }

MAIN=$(aar_dirs main); TEST=$(aar_dirs test)
rm -rf app && mkdir app && cp -r "$BASEDIR/src/main/res" app/res   # app res too, in case it was written for aapt2
aapt1_fix "$TARGET/app" $MAIN

# 1. classes.jar of each AAR -> target/jars/<groupId>:<artifactId>.jar (jetified where configured)
pairs=()
for d in $MAIN; do
  k=$(ga "$d")
  if listed "$k" "${JETIFY:-}"; then pairs+=("$d/classes.jar" "$TARGET/jars/$k.jar"); else cp "$d/classes.jar" "jars/$k.jar"; fi
done
if [ ${#pairs[@]} -gt 0 ]; then tool jetify "${pairs[@]}"; fi

# 2. AAR classes onto the class path (maven-compiler-plugin and surefire both see target/classes)
for d in $MAIN; do
  for j in "$TARGET/jars/$(ga "$d").jar" "$d"/libs/*.jar; do (cd classes && jar xf "$j"); done
done
for d in $TEST; do
  for j in "$d/classes.jar" "$d"/libs/*.jar; do (cd test-classes && jar xf "$j"); done
done
rm -f classes/META-INF/MANIFEST.MF test-classes/META-INF/MANIFEST.MF

# 3. aapt v1: app res first (it wins), every AAR res dir as an overlay; R.java for the app + each AAR package
res=(); pkgs=()
for d in $MAIN; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
extra=$(printf '%s\n' "${pkgs[@]}" | LC_ALL=C sort -u | paste -sd: -)
assets=(); [ -d "$BASEDIR/src/main/assets" ] && assets=(-A "$BASEDIR/src/main/assets")
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASEDIR/src/main/AndroidManifest.xml" -S "$TARGET/app/res" "${res[@]}" "${assets[@]}" \
  -I "$ANDROID_JAR" --extra-packages "$extra" -J generated-sources/r -F resources.ap_

# 4. Robolectric (binary resources mode) reads this from the test class path
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASEDIR/src/main/AndroidManifest.xml" | head -1)
cat > generated-test-resources/robolectric/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$BASEDIR/src/main/AndroidManifest.xml
android_merged_assets=$BASEDIR/src/main/assets
android_resource_apk=$TARGET/resources.ap_
android_custom_package=$app_pkg
PROPS
