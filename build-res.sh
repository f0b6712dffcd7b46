#!/bin/bash
# Puts the AARs' classes on the class path (target/classes), links the app's res with the libraries' res
# (Debian's aapt) into the resource table that Robolectric reads, and compiles the libraries' R classes.
set -e
t=$PWD/target
mkdir -p $t/classes/com/android/tools $t/gen $t/aar-x
res=
for aar in $t/aar/*.aar; do
  d=$t/aar-x/$(basename $aar .aar)
  rm -rf $d && unzip -qo $aar -d $d
  unzip -qo $d/classes.jar -d $t/classes
  if [ -d $d/res ]; then res="$res -S $d/res"; fi
done
aapt package -f -M src/main/AndroidManifest.xml -S src/main/res $res --auto-add-overlay \
  --extra-packages androidx.appcompat:androidx.core:androidx.coordinatorlayout \
  -I /usr/share/android-framework-res/framework-res.apk -F $t/app.apk -m -J $t/gen
# The committed R.java stays the app's R
javac -nowarn -d $t/classes $(find $t/gen -name R.java ! -path '*/printnewlabel/*')
cat > $t/classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/app.apk
android_merged_assets=$PWD/src/main/assets
END
