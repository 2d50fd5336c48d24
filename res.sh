# Unpacks the AARs, puts their classes on the class path and runs Debian's aapt over the app's and
# the AARs' resources (R for every package); writes Robolectric's test_config.properties.
set -e
T=target; mkdir -p $T/classes $T/generated-sources/r
S=""; P="cn.dordefen.m.baselib"
for f in $T/aar/*.aar; do n=$T/aar/$(basename $f .aar); mkdir -p $n; (cd $n && unzip -qo ../$(basename $f)); done
for d in $T/aar/*/; do
  [ -f $d/classes.jar ] && (cd $T/classes && unzip -qo ../../$d/classes.jar -x 'META-INF/*' || true)
  if [ -d $d/res ] && [ -n "$(ls -A $d/res)" ]; then S="$S -S $d/res"; fi
  if [ -s $d/R.txt ]; then P="$P:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)"; fi
done
aapt package -f -m -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res $S -A src/main/assets --auto-add-overlay --extra-packages $P -I /usr/share/android-framework-res/framework-res.apk -F $T/app.ap_
mkdir -p $T/test-classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=cn.dordefen.m.firepowerschool_android\n' "$PWD/$T/app.ap_" "$PWD/src/main/AndroidManifest.xml" > $T/test-classes/com/android/tools/test_config.properties
