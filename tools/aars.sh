#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into $T/aars/{main,test}:
# their classes.jar and libs/*.jar go into target/classes (test ones into target/test-classes),
# their res/ into $T/aars/res/<name> (mended where Debian's aapt 1 rejects aapt2 habits).
# Then aapt makes every R (the app's and each AAR's) and $T/resources.ap_.
set -euo pipefail
T="$1"; FRAMEWORK="$2"
BASE="$(cd "$(dirname "$0")/.." && pwd)"
mkdir -p "$T/classes" "$T/test-classes" "$T/aars/x" "$T/aars/res" "$T/generated-sources/r"

unpack() { # $1 = aar dir, $2 = class output
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name="$(basename "$aar" .aar)"
    [ "$1" != "$T/aars/main" ] && [ -e "$T/aars/main/$name.aar" ] && continue
    x="$T/aars/x/$name"
    [ -d "$x" ] && [ "$x" -nt "$aar" ] && continue
    rm -rf "$x"; mkdir -p "$x"
    unzip -q -o "$aar" -d "$x"
    for jar in "$x/classes.jar" "$x"/libs/*.jar; do
      if [ -f "$jar" ]; then
        unzip -qq -o "$jar" -d "$2" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' \
          'META-INF/*.DSA' 'module-info.class' 'META-INF/versions/*' 2>/dev/null || { r=$?; [ $r -eq 1 ] || [ $r -eq 11 ]; }
      fi
    done
    if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
      rm -rf "$T/aars/res/$name"; cp -r "$x/res" "$T/aars/res/$name"
      # aapt 1: <id name="x"/> -> <item type="id" name="x"/>; no format= on android: attrs
      find "$T/aars/res/$name" -name '*.xml' -path '*values*' -print0 | xargs -0 -r sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g'
    fi
  done
}
unpack "$T/aars/main" "$T/classes"
unpack "$T/aars/test" "$T/test-classes"
# SmartRefreshLayout is published against the support library: give it the AndroidX names
[ -d "$T/classes/com/scwang" ] && python3 "$BASE/tools/jetify.py" "$T/classes/com/scwang"

# every id named anywhere, declared once more so forward @id references link
IDS="$T/aars/ids/values"; mkdir -p "$IDS"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  grep -rhoE '@\+?id/[A-Za-z0-9_.]+' "$BASE/src/main/res" "$T/aars/res" 2>/dev/null \
    | sed -E 's#@\+?id/##' | grep -v '\.' | sort -u | sed -E 's#.*#    <item type="id" name="&"/>#'
  echo '</resources>'
} > "$IDS/ids.xml"

RES=(-S "$BASE/src/main/res")
PKGS=()
for r in "$T"/aars/res/*; do
  [ -d "$r" ] || continue
  RES+=(-S "$r")
done
for x in "$T"/aars/x/*; do
  if [ -s "$x/R.txt" ] && [ -f "$x/AndroidManifest.xml" ]; then
    p="$(grep -oE 'package="[^"]+"' "$x/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
    [ -n "$p" ] && PKGS+=("$p")
  fi
done
PKGS+=(com.garnodex.sdk)
EXTRA="$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)"
ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")

rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  "${RES[@]}" -S "$T/aars/ids" "${ASSETS[@]}" \
  --extra-packages "$EXTRA"
