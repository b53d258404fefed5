#!/bin/bash
# Android side of the build: puts the classes of the unpacked AARs on the class paths, and runs
# Debian's aapt over the app's and the libraries' resources to make the R classes and the resource
# package (manifest, resources, assets) from which Robolectric loads the app.
# Usage: android.sh TARGET_DIR FRAMEWORK_RES_APK
set -e
target=$1
framework=$2
base=$(cd "$(dirname "$0")/../.." && pwd)
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"
res=(-S "$base/src/main/res")
packages=()
for aar in "$target"/aar/*.aar; do
	name=$(basename "$aar" .aar)
	dir="$target/aar/$name/"
	rm -rf "$dir" && unzip -q -o "$aar" -d "$dir"
	dest="$target/classes"
	case $name in monitor|espresso-idling-resource) dest="$target/test-classes" ;; esac
	for jar in "$dir"classes.jar "$dir"libs/*.jar; do
		[ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$dest"
	done
	if [ -d "${dir}res" ] && [ "$dest" = "$target/classes" ]; then
		res+=(-S "${dir}res")
		packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${dir}AndroidManifest.xml" | head -1)")
	fi
done
extra=$(IFS=:; echo "${packages[*]}")
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --non-constant-id \
	-M "$base/src/main/AndroidManifest.xml" "${res[@]}" "${assets[@]}" \
	-I "$framework" --extra-packages "$extra" \
	-J "$target/generated-sources/r" -F "$target/app.apk"
