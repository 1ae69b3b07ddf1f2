#!/bin/bash
# Compiles src/main/res with the AARs' resources into target/resources.ap_, writes R classes, and
# puts the AARs' classes on the class path (target/classes).
set -e
t=target; mkdir -p $t/generated-sources/r $t/classes
res=(); pk=()
for f in $t/aar/*.aar; do
  a=${f%.aar}; rm -rf $a; unzip -qo $f -d $a
  # aapt reads <id name="x"/> only as <item type="id" name="x"/>
  [ -d $a/res ] && find $a/res -path '*/values*/*.xml' -exec sed -i 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' {} +
  [ -f $a/classes.jar ] && unzip -qo $a/classes.jar -d $t/classes
  for j in $a/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $t/classes; done
  # the support libraries are only needed for SmartRefreshLayout's class files; their resources clash with AndroidX's
  grep -q 'package="android.support' $a/AndroidManifest.xml && continue
  [ -d $a/res ] && [ -n "$(ls -A $a/res)" ] && res+=(-S $a/res)
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $a/AndroidManifest.xml | head -1)
  # com.shockwave.pdfium.R is in the sources
  [ -n "$p" ] && [ "$p" != com.shockwave.pdfium ] && pk+=($p)
done
extra=$(IFS=:; echo "${pk[*]}")
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -m -J $t/generated-sources/r \
  ${extra:+--extra-packages $extra} -F $t/resources.ap_ --no-version-vectors
mkdir -p $t/test-classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.pritarel.edraw\n' \
  "$PWD/$t/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $t/test-classes/com/android/tools/test_config.properties
