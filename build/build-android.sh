#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources:  build-android.sh <basedir> <targetdir> <framework-res.apk> <excluded list>
# 0) links every source of src/main/java into target/src-build, less those in the excluded list
# 1) copies the classes of every unpacked AAR into target/classes (main) or target/test-classes (test-only)
# 2) runs Debian's aapt (v1) over app res + all AAR res -> R.java for app + each library package, resources.ap_
# 3) writes com/android/tools/test_config.properties for Robolectric's binary resources mode
set -euo pipefail
BASE=$1; T=$2; FW=$3; EXCLUDED=$4
MANIFEST=$BASE/src/main/AndroidManifest.xml
APPRES=$BASE/src/main/res
ASSETS=$BASE/src/main/assets
# ---- sources: src/main/java less excluded-sources.txt (first-commit sources) and pending-sources.txt (sources
#      written since, waiting for callees that are still excluded); one path a line, relative to the base dir ----
SRC=$T/src-build; rm -rf "$SRC"; mkdir -p "$SRC"
(cd "$BASE" && find src/main/java -type f \( -name '*.java' -o -name '*.kt' \) | sort \
  | { grep -vxF -f <(cat "$EXCLUDED" "$BASE/pending-sources.txt" 2>/dev/null | grep -v '^#'; echo '#none') || true; } \
  | while read -r f; do r=${f#src/main/java/}; mkdir -p "$SRC/$(dirname "$r")"; ln -s "$BASE/$f" "$SRC/$r"; done)
echo "sources: $(find "$SRC" -type l | wc -l) linked"
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW not found: apt-get install android-framework-res" >&2; exit 1; }

# unzip, where exit 11 = an -x pattern matched nothing (fine)
uz() { local rc=0; unzip -qo "$@" 2>/dev/null || rc=$?; [ $rc -eq 0 ] || [ $rc -eq 11 ]; }
pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }

extract_classes() { # $1 = dir of unpacked AARs, $2 = destination classes dir
  local src=$1 dst=$2 stamp=$2/.aar-classes.stamp
  mkdir -p "$dst"
  [ -d "$src" ] || return 0
  local sig; sig=$(cd "$src" && { ls -l --time-style=+%s */classes.jar */libs/*.jar 2>/dev/null || true; } | md5sum)
  [ -f "$stamp" ] && [ "$(cat "$stamp")" = "$sig" ] && return 0   # same set of AARs as last time
  for d in "$src"/*/; do
    for j in "$d"classes.jar "$d"libs/*.jar; do
      [ -f "$j" ] && uz "$j" -d "$dst" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA'
    done
  done
  echo "$sig" > "$stamp"
}
# AAR res/ is written for aapt2; make it acceptable to aapt v1:
#  - <id name="x"/>                           -> <item type="id" name="x"/>
#  - <attr format=".." name="android:foo"/>   -> <attr name="android:foo"/>  (aapt1: "has already been defined")
#  - <dimen name="x">30%</dimen>              -> <item name="x" type="dimen" format="fraction">30%</item> (aapt1: "Fraction types not allowed")
#  - android:lStar (API 31) is unknown to framework-res 29: dropped from styleables/colors, R field aliased below
#  - res/*-vNN with NN > framework API (29): they reference newer android: resources; dropped
FW_API=29
fix_res() {
  [ -d "$1/res" ] || return 0
  for q in "$1"/res/*-v[0-9]*; do
    [ -d "$q" ] || continue
    v=$(basename "$q" | grep -oE -- '-v[0-9]+' | tail -1 | tr -d -- '-v')
    [ -n "$v" ] && [ "$v" -gt "$FW_API" ] && rm -rf "$q"
  done
  grep -rlZ 'android:lStar=' "$1/res" --include='*.xml' | xargs -0 -r sed -i -e 's# android:lStar="[^"]*"##g' || true
  find "$1/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i \
    -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
    -e 's#<attr name="android:lStar"\s*/>##g' \
    -e 's#<dimen name="\([^"]*\)">\([-0-9.]*%p\{0,1\}\)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g'
}
unpack_aars() { # $1 = dir of copied .aar files, $2 = dir to unpack into (one subdir per AAR), $3 = skip AARs also in this dir
  local src=$1 dst=$2 skip=${3:-}
  mkdir -p "$dst"
  [ -d "$src" ] || return 0
  for f in "$src"/*.aar; do
    [ -f "$f" ] || continue
    [ -n "$skip" ] && [ -f "$skip/$(basename "$f")" ] && continue
    local d=$dst/$(basename "$f" .aar)
    if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then rm -rf "$d"; uz "$f" -d "$d" -x 'jni/*'; fix_res "$d"; touch "$d"; fi
  done
}
unpack_aars "$T/aar/main-files" "$T/aar/main"
unpack_aars "$T/aar/test-files" "$T/aar/test" "$T/aar/main-files"   # test-only AARs
extract_classes "$T/aar/main" "$T/classes"
extract_classes "$T/aar/test" "$T/test-classes"

# ---- aapt ----
GEN=$T/generated-sources/aapt; OUT=$T/android; CFG=$T/generated-resources/android/com/android/tools
mkdir -p "$GEN" "$OUT" "$CFG"
APP_PKG=$(pkg_of "$MANIFEST")
RES_ARGS=(-S "$APPRES"); PKGS=()
for d in "$T"/aar/main/*/; do
  p=$(pkg_of "$d/AndroidManifest.xml")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "${d}res"); fi
  # a library needs an R class only if its R.txt lists something (no R.txt at all: keep it, to be safe)
  if [ -n "$p" ] && [ "$p" != "$APP_PKG" ] && { [ ! -f "$d/R.txt" ] || [ -s "$d/R.txt" ]; }; then PKGS+=("$p"); fi
done
# aapt1 fails on a forward reference "@id/x" when x is created later by "@+id/x": declare every id up front
IDS=$OUT/ids-res; mkdir -p "$IDS/values"
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  for ((i=1; i<${#RES_ARGS[@]}; i+=2)); do grep -rhoE '@\+?id/[A-Za-z0-9_.]+' "${RES_ARGS[$i]}" --include='*.xml' || true; done \
    | sed -E 's#@\+?id/##' | sort -u | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'; } > "$IDS/values/ids.xml"
RES_ARGS+=(-S "$IDS")
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
ASSET_ARGS=(); [ -d "$ASSETS" ] && ASSET_ARGS=(-A "$ASSETS")
rm -rf "$GEN"/*   # stale R files
# R_MODE=extra: aapt writes a full R.java per library (--extra-packages; ~2 MB each, slow javac)
# R_MODE=inherit (default): only the app R; each library R's nested classes extend the app's, whose static
#   fields the JVM finds through the superclass (getstatic androidx.core.R$attr.x resolves to app R$attr.x)
R_MODE=${R_MODE:-inherit}
EXTRA_ARGS=(); [ "$R_MODE" = extra ] && EXTRA_ARGS=(--extra-packages "$EXTRA")
set -x
aapt package -f -m --auto-add-overlay --no-crunch \
  -M "$MANIFEST" "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" \
  -I "$FW" -J "$GEN" "${EXTRA_ARGS[@]}" \
  -F "$OUT/resources.ap_"
set +x
# aapt writes no folder entries, and Robolectric lists an asset folder only from its entry (a device's
# AssetManager.list("help") gives the language folders): add them
[ -d "$ASSETS" ] && (cd "$ASSETS/.." && zip -q "$OUT/resources.ap_" $(find assets -type d | sed 's|$|/|'))
if [ "$R_MODE" = inherit ]; then
  APP_R=$GEN/${APP_PKG//.//}/R.java
  sed -i 's/public static final class /public static class /' "$APP_R"
  TYPES=$(grep -oE 'public static class [a-z_]+' "$APP_R" | awk '{print $4}')
  for p in $(printf '%s\n' "${PKGS[@]}" | sort -u); do
    mkdir -p "$GEN/${p//.//}"
    { echo "package $p;"; echo "/** generated: same ids as $APP_PKG.R (inherited static fields) */"; echo "public final class R {"
      for t in $TYPES; do echo "  public static final class $t extends $APP_PKG.R.$t {}"; done; echo "}"; } > "$GEN/${p//.//}/R.java"
  done
fi
# androidx.core (>= 1.7.0) code reads R.styleable.ColorStateListItem_android_lStar: alias it to the app-namespace lStar slot
grep -rlZ 'int ColorStateListItem_lStar' "$GEN" | xargs -0 -r sed -i -E \
  's#^(\s*)public static (final )?int ColorStateListItem_lStar\s*=\s*([0-9]+);#&\n\1public static \2int ColorStateListItem_android_lStar = \3;#' || true
cat > "$CFG/test_config.properties" <<P
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PKG
P
echo "aapt: $(find "$GEN" -name R.java | wc -l) R.java files, $(( ${#RES_ARGS[@]} / 2 )) res dirs"
