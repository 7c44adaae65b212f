#!/bin/sh
# Called by Maven (antrun, generate-sources) after dependency:build-classpath listed the AARs in target/aars.txt.
# Unpacks the AARs, puts their classes on the class path (target/classes), and has aapt build target/app.apk
# (the resources Robolectric loads) plus R.java for the app and for every library package.
# aapt: the first -S wins; the app's res/ comes first, then the AARs in Maven's order (declaration order).
set -e
T=target FW=/usr/share/android-framework-res/framework-res.apk
# Debian's aapt 10 + framework-res (API 29), and unzip: installed here when missing (CI runs as root)
command -v aapt >/dev/null && command -v unzip >/dev/null && test -f $FW ||
  { apt-get update -qq && apt-get install -y -qq aapt android-framework-res unzip >/dev/null; }
AARS=$(tr : ' ' < $T/aars.txt); mkdir -p $T/aar
for f in $AARS; do
  d=$T/aar/$(basename $f .aar); unzip -qo $f -d $d
  for j in "$d"/classes.jar "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d $T/classes; fi; done
done
# aapt2-only syntax that aapt (v1) rejects: <id name=x/>, format= on android: attrs in declare-styleable,
# <dimen>30%</dimen>, and forward references to ids (@id/x used before @+id/x declares it)
find $T/aar -path '*/res/values*/*.xml' -exec sed -i -e 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' \
  -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
  -e 's/<dimen name="\([^"]*\)">\([0-9.]*%\)<\/dimen>/<item name="\1" type="dimen">\2<\/item>/g' {} +
find $T/aar -path '*/res/*/*.xml' ! -path '*/res/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +
# aapt2 <macro>s (material >= 1.7): inline them, then drop the definitions
grep -h '<macro ' $T/aar/*/res/values/values.xml | sed 's|^ *<macro name="\([^"]*\)">\(.*\)</macro>.*|\1 \2|' > $T/macros.txt || true
for x in $(grep -rl '@macro/' $T/aar --include=*.xml || true); do
  awk 'NR == FNR { v = $0; sub(/^[^ ]* /, "", v); m[$1] = v; next }
    { while (match($0, /@macro\/[A-Za-z0-9_]+/)) $0 = substr($0, 1, RSTART - 1) m[substr($0, RSTART + 7, RLENGTH - 7)] substr($0, RSTART + RLENGTH); print }' $T/macros.txt $x > $x.tmp
  mv $x.tmp $x
done
find $T/aar -path '*/res/values/values.xml' -exec sed -i '/<macro /d' {} +
# aapt's framework-res is API 29: attrs and colors added later (android:lStar, @android:color/system_neutral1_1000...)
# come from a stub package "android" that declares them with their real ids, read from android-all's android.R
S=$T/shim; mkdir -p $S/res/values
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > $S/AndroidManifest.xml
aapt dump resources $FW | sed -n 's/.*spec resource 0x[0-9a-f]* android:\([a-z]*\)\/\([A-Za-z0-9_.]*\):.*/\1 \2/p' > $T/fw.txt
{ echo '<resources>'
  for t in attr color; do
    javap -constants -cp "$ANDROID_ALL" "android.R\$$t" | sed -n 's/.* int \([A-Za-z0-9_]*\) = \([0-9]*\);/\1 \2/p' |
    awk -v t=$t 'NR == FNR { if ($1 == t) old[$2] = 1; next } !($1 in old) { printf "<%s name=\"%s\"%s<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n",
      t, $1, t == "attr" ? "/>" : ">#000</color>", t, $1, $2 }' $T/fw.txt -
  done
  echo '</resources>'; } > $S/res/values/stub.xml
aapt package -f -x -M $S/AndroidManifest.xml -S $S/res -F $T/shim.apk
R=$T/generated-sources/r; mkdir -p $R
# (aapt warns "entry index beyond type entryCount" and "Package not found" for the stub ids: harmless, filtered)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FW -I $T/shim.apk -F $T/app.apk -J $R --output-text-symbols $T \
  -S src/main/res $(for f in $AARS; do r=$T/aar/$(basename $f .aar)/res; if [ -d $r ]; then echo -S $r; fi; done) 2> $T/aapt.log ||
  { grep -v -e 'ResourceType W' -e 'Package not found for resource #0101' $T/aapt.log; exit 1; }
grep -v -e 'ResourceType W' -e 'Package not found for resource #0101' $T/aapt.log || true
# R for each library package: its own symbols (the AARs' R.txt) with the ids aapt gave them ($T/R.txt)
for p in $(sed -n 's/.*package="\([^"]*\)".*/\1/p' $T/aar/*/AndroidManifest.xml | sort -u); do
  cat $(grep -l "package=\"$p\"" $T/aar/*/AndroidManifest.xml | sed "s/AndroidManifest.xml/R.txt/") 2>/dev/null | sort -u -k2,3 > $T/lib-R.txt
  if [ -s $T/lib-R.txt ]; then mkdir -p $R/$(echo $p | tr . /)
    awk -v p=$p 'BEGIN { print "package " p "; public final class R {" }
      NR == FNR { v[$2 " " $3] = $0; next }
      ($2 " " $3) in v { if ($2 != t) { if (t) print "}"; t = $2; print "public static final class " t " {" }
        n = split(v[$2 " " $3], f, " "); s = f[4]; if ($1 == "int[]") { s = ""; for (i = 4; i <= n; i++) s = s " " f[i] }
        print "public static final " $1 " " $3 " =" s ";" }
      END { if (t) print "}"; print "}" }' $T/R.txt $T/lib-R.txt > $R/$(echo $p | tr . /)/R.java
  fi
done
