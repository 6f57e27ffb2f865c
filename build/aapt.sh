#!/bin/bash
# Unpacks the AAR dependencies (classes into target/classes, resources for aapt) and makes R
# and target/resources.ap_ with Debian's aapt; writes the resource settings Robolectric reads.
set -e
cd "$(dirname "$0")/.."
T=$PWD/target
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
RES=() PKGS=()
for aar in "$T"/aar/*.aar; do
	[ -e "$aar" ] || continue
	d="${aar%.aar}"
	if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
		rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
		if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$T/classes" -x "META-INF/*" || [ $? = 11 ]; fi
	fi
	if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
		RES+=(-S "$d/res")
		PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
	fi
done
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" "${ASSETS[@]}" \
	-I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" -F "$T/resources.ap_" \
	${EXTRA:+--extra-packages "$EXTRA"}
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=ru.sytero
PROPS
