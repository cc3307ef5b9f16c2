#!/usr/bin/env bash
# Maven-only Android resource step (no Gradle, no Android SDK).
# Called from Maven in generate-sources, after dependency:copy-dependencies put every
# AAR (all scopes) into target/aar-files. It:
#   1. unpacks each AAR; its classes.jar (+ libs/*.jar) is exploded into target/classes so
#      kotlinc, javac, surefire and exec:java all see it (Maven puts no AAR on a class path);
#   2. rewrites aapt2-only syntax in library values (<id name=.../> -> <item type="id" .../>);
#   3. generates values that make aapt v1 give every resource that res/ defines its id in the
#      hand-written R.java (<public> pins, id declarations, a type pin per type, padding entries);
#   4. runs Debian's aapt (v1) over app res + every AAR res (app first = highest precedence);
#   5. checks the aapt-generated app R against the hand-written R.java, then deletes it
#      (only the library packages' R classes are kept, as generated sources);
#   6. writes com/android/tools/test_config.properties for Robolectric.
# Usage: android-res.sh <project basedir> <build dir>
set -euo pipefail

BASE=$(cd "$1" && pwd)
BUILD=$2
mkdir -p "$BUILD" && BUILD=$(cd "$BUILD" && pwd)
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
APP_RES=$BASE/src/main/res
HAND_R=$BASE/src/main/java/cn/solrivel/binguo/R.java
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)

AAR_FILES=$BUILD/aar-files        # filled by maven-dependency-plugin copy-dependencies
AAR_DIR=$BUILD/aar                # unpacked AARs
OUT=$BUILD/android                # resources.ap_, generated res, manifest copy
GEN_R=$BUILD/generated-sources/android-r
TEST_CFG=$BUILD/generated-test-resources/android/com/android/tools
CLASSES=$BUILD/classes
CLASSES_ONLY=${CLASSES_ONLY:-pictureselector}

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

rm -rf "$AAR_DIR" "$OUT" "$GEN_R" "$TEST_CFG"
mkdir -p "$AAR_DIR" "$OUT/gen-res/values" "$GEN_R" "$TEST_CFG" "$CLASSES"

# --- 1+2: unpack AARs ------------------------------------------------------------------
RES_ARGS=()
PKGS=()
for aar in "$AAR_FILES"/*.aar; do
  name=$(basename "$aar" .aar)
  d=$AAR_DIR/$name
  mkdir -p "$d"
  unzip -q -o "$aar" -d "$d"
  # pre-AndroidX AARs (e.g. refresh-layout-kernel 2.1.0 uses android.support.*): what Gradle's
  # Jetifier does, for the classes the app needs (extend MAP below as needed)
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ "${pkg#androidx.}" = "$pkg" ] && [ -f "$d/classes.jar" ] && unzip -p "$d/classes.jar" | grep -a 'android/support/' >/dev/null; then
    python3 - "$d/classes.jar" "$d" <<'PY'
import sys, os, re, struct, zipfile, shutil
MAP = [  # exact classes first, then package prefixes (slash form)
 ('android/support/v4/view/ViewPager', 'androidx/viewpager/widget/ViewPager'),
 ('android/support/v4/widget/NestedScrollView', 'androidx/core/widget/NestedScrollView'),
 ('android/support/v7/widget/RecyclerView', 'androidx/recyclerview/widget/RecyclerView'),
 ('android/support/design/widget/CoordinatorLayout', 'androidx/coordinatorlayout/widget/CoordinatorLayout'),
 ('android/support/design/widget/AppBarLayout', 'com/google/android/material/appbar/AppBarLayout'),
 ('android/support/annotation/', 'androidx/annotation/'),
 ('android/support/v4/view/', 'androidx/core/view/'),
 ('android/support/v4/content/', 'androidx/core/content/'),
 ('android/support/v4/widget/', 'androidx/core/widget/'),
]
def remap(s):
    for a, b in MAP:
        s = re.sub(re.escape(a) + (r'(?=[;$<]|$)' if not a.endswith('/') else ''), b, s)
    return s
def fix_class(data):
    out, i = bytearray(data[:10]), 10
    n = struct.unpack('>H', data[8:10])[0]; k = 1
    while k < n:
        tag = data[i]
        if tag == 1:
            ln = struct.unpack('>H', data[i+1:i+3])[0]
            s = remap(data[i+3:i+3+ln].decode('utf-8', 'surrogatepass')).encode('utf-8', 'surrogatepass')
            out += bytes([1]) + struct.pack('>H', len(s)) + s; i += 3 + ln
        else:
            size = {3:5, 4:5, 5:9, 6:9, 7:3, 8:3, 16:3, 19:3, 20:3, 9:5, 10:5, 11:5, 12:5, 17:5, 18:5, 15:4}[tag]
            out += data[i:i+size]; i += size
            if tag in (5, 6): k += 1
        k += 1
    return bytes(out + data[i:])
jar, d = sys.argv[1], sys.argv[2]
with zipfile.ZipFile(jar) as zi, zipfile.ZipFile(jar + '.tmp', 'w', zipfile.ZIP_DEFLATED) as zo:
    for e in zi.infolist():
        b = zi.read(e)
        zo.writestr(e, fix_class(b) if e.filename.endswith('.class') else b)
shutil.move(jar + '.tmp', jar)
for root, _, files in os.walk(os.path.join(d, 'res')):
    for f in files:
        if f.endswith('.xml'):
            p = os.path.join(root, f); t = open(p, encoding='utf-8').read()
            t2 = re.sub(r'android\.support\.[\w.]+', lambda m: remap(m.group(0).replace('.', '/')).replace('/', '.'), t)
            if t2 != t: open(p, 'w', encoding='utf-8').write(t2)
print('android-res: jetified', jar)
PY
  fi
  for jar in "$d/classes.jar" "$d"/libs/*.jar; do
    # keep META-INF/*.kotlin_module: kotlinc needs them to see top-level/extension functions
    if [ -f "$jar" ]; then unzip -qq -o "$jar" -d "$CLASSES"; fi
  done
  rm -f "$CLASSES/META-INF/MANIFEST.MF"
  # libraries the app takes only classes from (pictureselector: its LocalMedia entity; its res need
  # constraintlayout, which the app doesn't use)
  case " $CLASSES_ONLY " in *" ${name%%-[v0-9]*} "*) continue ;; esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    find "$d/res" -path '*/values*' -name '*.xml' -exec \
      sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    RES_ARGS+=(-S "$d/res")
  fi
  # every library whose R.txt is non-empty gets its own R class (classes.jar refers to it)
  if [ -s "$d/R.txt" ]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done

# --- 3: values that make aapt v1 give the app's resources the ids of the hand-written R.java ----
# Every resource that res/ (or a library's res/) defines and R.java names is pinned (<public>) to R.java's id; the attrs
# of R.styleable arrays by their index fields. Only what res/ defines is pinned, so R.java's other
# names stay unbacked (a warning lists those the code refers to).
LIB_RES=(); for a in "${RES_ARGS[@]}"; do [ "$a" = -S ] || LIB_RES+=("$a"); done
python3 - "$OUT/gen-res/values" "$HAND_R" "$BASE/src/main/java" "$APP_RES" "${LIB_RES[@]}" <<'PY'
import sys, os, glob, re, xml.etree.ElementTree as ET
out, hand_r, src = sys.argv[1:4]
res_dirs = sys.argv[4:]   # the app's res/ and every library's (R.java holds the libraries' names too)
# R.java: type -> {name: id}; styleable attrs resolved through their index fields
r, arrays, idx, cls = {}, {}, {}, None
for line in open(hand_r):
    m = re.search(r'class (\w+)\s*\{', line)
    if m: cls = m.group(1); continue
    m = re.search(r'int\[\] (\w+)\s*=\s*\{([^}]*)\}', line)
    if m: arrays[m.group(1)] = [int(x) for x in m.group(2).split(',') if x.strip()]; continue
    m = re.search(r'int (\w+)\s*=\s*(\d+);', line)
    if m and cls == 'styleable': idx[m.group(1)] = int(m.group(2))
    elif m: r.setdefault(cls, {})[m.group(1)] = int(m.group(2))
for field, i in idx.items():
    for arr, ids in arrays.items():
        if field.startswith(arr + '_') and not field[len(arr) + 1:].startswith('android_'):
            r.setdefault('attr', {}).setdefault(field[len(arr) + 1:], ids[i])
# what res/ defines
defined = set()
FILE_TYPES = 'anim animator color drawable font layout menu mipmap raw transition xml interpolator'.split()
for d in [d for r_ in res_dirs for d in glob.glob(r_ + '/*')]:
    t = os.path.basename(d).split('-')[0]
    for f in glob.glob(d + '/*'):
        if t in FILE_TYPES:
            defined.add((t, os.path.basename(f).split('.')[0]))
        text = open(f, encoding='utf-8', errors='ignore').read() if f.endswith('.xml') else ''
        defined.update(('id', n) for n in re.findall(r'@\+id/(\w+)', text))
        if t == 'values':
            for e in ET.parse(f).getroot().iter():
                n, tag = e.get('name'), e.tag
                if not n or n.startswith('android:'): continue
                if tag == 'item' and e.get('type'): defined.add((e.get('type'), n))
                elif tag in ('string-array', 'integer-array'): defined.add(('array', n))
                elif tag in ('string', 'color', 'dimen', 'style', 'attr', 'integer', 'bool', 'array', 'plurals', 'fraction'):
                    defined.add((tag, n))
pins = {}
for t, names in r.items():
    for n, i in names.items():
        if (t, n) in defined:
            pins.setdefault(t, []).append((n, i))
# code references to R names that res/ doesn't define would fail at run time
used = set()
for f in glob.glob(src + '/**/*.kt', recursive=True) + glob.glob(src + '/**/*.java', recursive=True):
    used.update(re.findall(r'\bR\.(\w+)\.(\w+)', open(f, encoding='utf-8').read()))
missing = sorted(f'R.{t}.{n}' for t, n in used if t != 'styleable' and n in r.get(t, {}) and (t, n) not in defined)
if missing:
    print('android-res: WARNING: the code uses resources that res/ does not define:\n  ' + '\n  '.join(missing), file=sys.stderr)
type_id = {}
for t, lst in pins.items():
    ids = {(i >> 16) & 0xff for _, i in lst}
    if len(ids) != 1 or any((i >> 24) != 0x7f for _, i in lst):
        sys.exit(f'R.java: type {t} must use a single 0x7fTT type id, got {sorted(ids)}')
    type_id[t] = ids.pop()
for t, tid in type_id.items():
    if tid == 1 and t != 'attr':
        sys.exit(f'R.java: aapt v1 requires type id 0x01 to be attr (or unused); {t} is at 0x01')
# aapt v1 puts every type without a public id into the lowest free type slot: give each known
# type a fixed id (R.java's where it has one).
ALL = ('anim animator array attr bool color dimen drawable font fraction id integer interpolator '
       'layout menu mipmap plurals raw string style transition xml').split()
for t in ALL:
    if t not in type_id and t in r:
        type_id[t] = {(i >> 16) & 0xff for i in r[t].values()}.pop()
free = [i for i in range(2, 0x100) if i not in type_id.values()]
def value(t, name):
    if t == 'attr':  return f'<attr name="{name}" format="integer"/>'
    if t == 'style': return f'<style name="{name}" parent=""/>'
    if t == 'id':    return f'<item type="id" name="{name}"/>'
    return f'<item type="{t}" name="{name}">@null</item>'
vals, pub = [], []
for t in ALL:
    if t not in pins:
        tid = type_id.get(t) or free.pop(0)
        vals.append(value(t, f'zz_type_pin_{t}'))
        pub.append(f'<public type="{t}" name="zz_type_pin_{t}" id="0x7f{tid:02x}0000"/>')
for t, lst in pins.items():
    pub += [f'<public type="{t}" name="{n}" id="0x{i:08x}"/>' for n, i in lst]
    # aapt v1 rejects a public entry index >= number of entries of that type,
    # so pad each pinned type with enough private entries to fill the gaps.
    for k in range(max(i & 0xffff for _, i in lst) + 1):
        vals.append(value(t, f'zz_pad_{t}_{k}'))
    if t == 'id':   # '@+id/x' in a layout is created too late for <public>: declare it in values
        vals += [value('id', n) for n, _ in lst]
open(out + '/zz_generated.xml', 'w').write('<resources>\n  ' + '\n  '.join(vals) + '\n</resources>\n')
open(out + '/zz_public.xml', 'w').write('<resources>\n  ' + '\n  '.join(pub) + '\n</resources>\n')
print(f'android-res: {sum(len(l) for l in pins.values())} resources pinned to R.java ids')
PY

# --- 3b: framework attrs newer than Debian's framework-res.apk (API 29) --------------------
# AndroidX core >= 1.7 declares <attr name="android:lStar"/> (API 31). aapt v1 cannot read the
# android-all jar's resources.arsc, so build a stub "android" package (aapt -x => package id 0x01)
# holding just those attrs at their real public ids, and pass it as a second -I.
FRAMEWORK_EXTRA_ATTRS=${FRAMEWORK_EXTRA_ATTRS:-lStar=0x01010647}
mkdir -p "$OUT/fw-stub/res/values"
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' \
  > "$OUT/fw-stub/AndroidManifest.xml"
python3 - "$OUT/fw-stub/res/values/attrs.xml" $FRAMEWORK_EXTRA_ATTRS <<'PY'
import sys
attrs = dict(a.split('=') for a in sys.argv[2:])
top = max(int(v, 16) & 0xffff for v in attrs.values())
vals = [f'<attr name="zz_pad_{i}" format="integer"/>' for i in range(top + 1)]  # aapt v1: no holes
vals += [f'<attr name="{n}" format="float|integer|reference|string|boolean|color|dimension"/>'
         f'<public type="attr" name="{n}" id="{v}"/>' for n, v in attrs.items()]
open(sys.argv[1], 'w').write('<resources>\n' + '\n'.join(vals) + '\n</resources>\n')
PY
"$AAPT" package -f -x -M "$OUT/fw-stub/AndroidManifest.xml" -S "$OUT/fw-stub/res" -F "$OUT/fw-stub.apk"

# --- 4: aapt ----------------------------------------------------------------------------
EXTRA=$(IFS=:; echo "${PKGS[*]}")
"$AAPT" package -f -m --auto-add-overlay --non-constant-id \
  -M "$MANIFEST" -I "$FRAMEWORK_RES" -I "$OUT/fw-stub.apk" \
  -S "$APP_RES" -S "$OUT/gen-res" "${RES_ARGS[@]}" \
  --extra-packages "$EXTRA" \
  -J "$GEN_R" -F "$OUT/resources.ap_" \
  2> >(grep -v -E 'entry count inconsistent|is beyond type entryCount' >&2)

# --- 5: hand-written R must match what aapt assigned; then drop aapt's app R -------------
GEN_APP_R=$GEN_R/${APP_PKG//.//}/R.java
python3 - "$HAND_R" "$GEN_APP_R" <<'PY'
import sys, re
def fields(path):
    out, cls = {}, None
    for line in open(path):
        m = re.search(r'class (\w+)\s*\{', line)
        if m: cls = m.group(1); continue
        m = re.search(r'int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;', line)
        if m and cls: out[cls + '.' + m.group(1)] = int(m.group(2), 0)
    return out
hand, gen = fields(sys.argv[1]), fields(sys.argv[2])
bad = [f'{k}: R.java={v:#010x} aapt={gen[k]:#010x}' for k, v in hand.items() if k in gen and gen[k] != v]
if bad:
    sys.exit('hand-written R.java does not match aapt ids :\n  ' + '\n  '.join(bad))
print(f'android-res: {sum(k in gen for k in hand)} hand-written R ids verified against aapt')
PY
rm -f "$GEN_APP_R"

# --- 6: Robolectric build-system API ----------------------------------------------------
cp "$MANIFEST" "$OUT/AndroidManifest.xml"
cat > "$TEST_CFG/test_config.properties" <<EOF
android_merged_manifest=$OUT/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PKG
EOF
