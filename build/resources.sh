#!/usr/bin/env bash
# Packs the manifest and src/main/res, with the database built from src/main/data/leddb.sql and
# the zip of src/main/data/pdfdata, into target/resources.ap_ with Debian's aapt, and tells
# Robolectric where the package is; unpacks the classes of androidx.test:monitor's .aar.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/aapt
rm -rf "$out"
mkdir -p "$out" target/test-classes/com/android/tools
cp -r src/main/res "$out/res"
mkdir -p "$out/res/raw"
sqlite3 "$out/res/raw/leddb.db" < src/main/data/leddb.sql
(cd src/main/data/pdfdata && zip -q -X -r "../../../../$out/res/raw/pdfdata.zip" .)
aapt package -f -M src/main/AndroidManifest.xml -S "$out/res" \
  -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
unzip -o -q target/monitor/monitor.aar classes.jar -d target/monitor
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/target/resources.ap_
android_custom_package=com.dralevel.catalog
PROPS
