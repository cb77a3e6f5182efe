#!/usr/bin/env bash
# Called by Maven (generate-sources) with the build directory. Unpacks the AARs that Maven fetched
# into target/aars: each classes.jar into target/classes, each res/ to Debian's aapt, which makes
# the R classes and the resource package that Robolectric reads through test_config.properties.
# Then makes the local sites' certificate and hosts file (see stubs/sites) once.
set -euo pipefail
target=$1
base=$(cd "$target/.." && pwd)
aars=$target/aars
res=(-S "$base/src/main/res")
packages=()
for aar in "$aars"/*.aar; do
    dir=$aars/exploded/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
    if [ -d "$dir/res" ]; then
        # aapt v1 knows <item type="id" name="x"/>, not the <id name="x"/> shorthand.
        find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        res+=(-S "$dir/res")
    fi
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    # The first commit holds the R classes of cardview and recyclerview.
    case $package in androidx.cardview|androidx.recyclerview) ;;
        *) [ -s "$dir/R.txt" ] && packages+=("$package") ;;
    esac
done
gen=$target/generated-sources/r
rm -rf "$gen" && mkdir -p "$gen" "$target/assets" "$target/classes/com/android/tools"
aapt package -f --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$target/resources.ap_"
# This aapt writes one R.java, with no package folders: each package gets a copy of it.
for package in com.bririvan.videoplayer "${packages[@]}"; do
    mkdir -p "$gen/${package//.//}"
    sed "s/^package .*;/package $package;/" "$gen/R.java" > "$gen/${package//.//}/R.java"
done
rm "$gen/R.java"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$target/assets
android_custom_package=com.bririvan.videoplayer
PROPS

hosts="www.youtube.com youtu.be www.googleapis.com www.icrt.com.tw"
echo "127.0.0.1 $hosts" > "$target/hosts"
if [ ! -f "$target/sites.p12" ]; then
    keytool -genkeypair -keystore "$target/sites.p12" -storetype PKCS12 -storepass changeit -alias sites \
        -keyalg RSA -keysize 2048 -validity 3650 -dname CN=www.youtube.com \
        -ext "SAN=$(printf 'dns:%s,' $hosts | sed 's/,$//')" 2>/dev/null
    keytool -exportcert -keystore "$target/sites.p12" -storepass changeit -alias sites -file "$target/sites.cer"
    keytool -importcert -noprompt -keystore "$target/sites-trust.p12" -storetype PKCS12 -storepass changeit \
        -alias sites -file "$target/sites.cer"
fi
