#!/usr/bin/env bash
# Build step run by Maven at generate-sources (see pom.xml): lays out the sources that compile,
# unpacks the AAR libraries onto the classpath, makes R and the resource apk with Debian's aapt,
# and writes Robolectric's test config. Argument: the build directory (target).
set -euo pipefail
T=$(realpath -m "$1")
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# 1. Sources: src/main/java and stubs/, less the files that build/left-out.txt lists.
rm -rf "$T/app-src" && mkdir -p "$T/app-src"
cp -r src/main/java/. "$T/app-src/"
if [ -d stubs ]; then cp -r stubs/. "$T/app-src/"; fi
if [ -f build/left-out.txt ]; then
  { grep -v '^\s*\(#\|$\)' build/left-out.txt || true; } | while read -r f; do rm -f "$T/app-src/$f"; done
fi

# 2. AARs: classes onto target/classes, res kept for aapt. Redone when the AAR set changes.
AARS="$T/aars"
if ! cmp -s "$T/aars.txt" "$AARS/.stamp" 2>/dev/null; then
  rm -rf "$AARS" "$T/classes" && mkdir -p "$AARS" "$T/classes"
  tr ':' '\n' < "$T/aars.txt" | while read -r aar; do
    [ -n "$aar" ] || continue
    d="$AARS/$(basename "$aar" .aar)"
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi
    done
    if [ -d "$d/res" ]; then
      # aapt v1 reads older syntax than the aapt2 that built these AARs.
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' \
        -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' {} +
      find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
    fi
  done
  cp "$T/aars.txt" "$AARS/.stamp"
fi

# 3. Resources: one table for the app and every library, R for the app's package.
RES=(-S src/main/res)
for d in $(tr ':' '\n' < "$T/aars.txt" | while read -r a; do [ -n "$a" ] && echo "$AARS/$(basename "$a" .aar)"; done); do
  if [ -d "$d/res" ]; then RES+=(-S "$d/res"); fi
done
ASSETS=()
if [ -d src/main/assets ]; then ASSETS=(-A src/main/assets); fi
rm -rf "$T/generated-sources/r" && mkdir -p "$T/generated-sources/r" "$T/r-txt"
aapt package -f -m --auto-add-overlay --max-res-version 29 --no-version-vectors \
  -M src/main/AndroidManifest.xml "${RES[@]}" "${ASSETS[@]}" -I "$FRAMEWORK" \
  -J "$T/generated-sources/r" --output-text-symbols "$T/r-txt" -F "$T/resources.ap_"

# Each library's R, with the values of the one table.
python3 - "$T" <<'PY'
import os, re, sys, glob
T = sys.argv[1]
values = {}
for line in open(os.path.join(T, "r-txt", "R.txt")):
    kind, typ, name, val = line.rstrip("\n").split(" ", 3)
    values[(typ, name)] = (kind, val)
for d in sorted(glob.glob(os.path.join(T, "aars", "*"))):
    rtxt, man = os.path.join(d, "R.txt"), os.path.join(d, "AndroidManifest.xml")
    if not (os.path.isfile(rtxt) and os.path.getsize(rtxt) and os.path.isfile(man)):
        continue
    pkg = re.search(r'package="([^"]+)"', open(man).read()).group(1)
    if pkg == "io.dalberia.blockes":
        continue
    types = {}
    for line in open(rtxt):
        parts = line.split(" ", 3)
        if len(parts) == 4 and (parts[1], parts[2]) in values:
            types.setdefault(parts[1], set()).add(parts[2])
    out = os.path.join(T, "generated-sources", "r", *pkg.split("."), "R.java")
    if os.path.exists(out):
        continue
    os.makedirs(os.path.dirname(out), exist_ok=True)
    with open(out, "w") as f:
        f.write("package %s;\npublic final class R {\n" % pkg)
        for typ in sorted(types):
            f.write("  public static final class %s {\n" % typ)
            for name in sorted(types[typ]):
                kind, val = values[(typ, name)]
                f.write("    public static final %s %s = %s;\n" % (kind, name, val if kind == "int" else "{" + val.strip("{} ") + "}"))
            f.write("  }\n")
        f.write("}\n")
PY

# 4. Robolectric finds the resources through this file on the classpath.
mkdir -p "$T/classes/com/android/tools"
cat > "$T/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$(realpath src/main/AndroidManifest.xml)
android_custom_package=io.dalberia.blockes
PROPS
