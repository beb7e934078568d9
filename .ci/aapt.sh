# Makes R for the app and every AAR, the resource table Robolectric loads, and its test config.
set -e
T=target
M2=${1:-$HOME/.m2/repository}
mkdir -p $T/generated-sources/r $T/classes $T/aar-classes $T/test-classes/com/android/tools
cp $M2/org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar $T/android.jar
zip -q -d $T/android.jar 'META-INF/*.kotlin_module' || true
S=""; P=""
for a in $T/aars/*.aar; do d=$T/aar/$(basename $a .aar); mkdir -p $d; unzip -qo $a -d $d
  if [ -f $d/classes.jar ]; then unzip -qo $d/classes.jar -d $T/aar-classes -x 'META-INF/*'; fi
  if [ -d $d/res ]; then S="$S -S $d/res"; fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  if [ -n "$p" ]; then P="$P:$p"; fi
done
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets $S \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages ${P#:}
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=src/main/AndroidManifest.xml
android_merged_assets=src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=com.dormerel.learningjapanese
P
