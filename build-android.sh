#!/usr/bin/env bash
# Build steps Maven can't do for an Android app (called from pom.xml, run from the project root):
#   resources: unpack the AARs' classes into target/classes and compile all resources with
#              Debian's aapt into target/resources.ap_ (and R sources), keeping R.java's ids.
#   host:      the hosts file and key that send the app's *.example hosts to the back end's stand-in.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_R=src/main/java/com/zenrabex/mcqking/R.java

resources() {
  rm -rf $T/aar $T/app-res $T/lstar $T/generated-sources/r
  mkdir -p $T/aar $T/classes $T/generated-sources/r $T/lstar/res/values
  local res_args=() packages=()
  for aar in $(tr ':' ' ' < $T/aars.txt); do
    local d=$T/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes -x 'META-INF/*' 2> /dev/null
    for jar in "$d"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes -x 'META-INF/*' 2> /dev/null; done
    if [ -d "$d/res" ]; then
      # aapt1 (API 29) refuses what newer AARs hold: rewrite the unpacked copies only.
      find "$d/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?' -exec rm -rf {} +
      find "$d/res" -name '*.xml' -print0 | xargs -0 perl -e '
        my %m; for (@ARGV) { open my $h, "<", $_; local $/; my $s = <$h>; $m{$1} = $2 while $s =~ /<macro name="([^"]+)">([^<]*)</g }
        for (@ARGV) { open my $h, "<", $_; local $/; my $s = <$h>; close $h; my $o = $s;
          $s =~ s/\@macro\/([\w.]+)/$m{$1}/g; $s =~ s/^\s*<macro name=.*\n//mg; if ($s ne $o) { open $h, ">", $_; print $h $s } }'
      find "$d/res" -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
        -e 's#<dimen name="([^"]+)">([0-9.]+%)</dimen>#<item name="\1" type="dimen">\2</item>#g' {} +
      res_args+=(-S "$d/res")
    fi
    [ -s "$d/R.txt" ] && packages+=("$(grep -oP 'package="\K[^"]+' "$d/AndroidManifest.xml")")
  done

  # android:lStar (API 31) as a one-attribute framework extension.
  cat > $T/lstar/res/values/attrs.xml <<'EOF'
<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>
EOF
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > $T/lstar/AndroidManifest.xml
  aapt package -f -x -M $T/lstar/AndroidManifest.xml -S $T/lstar/res -I $FRAMEWORK -F $T/lstar/lstar.apk 2>&1 | { grep -v '^ResourceType W' || true; }

  # The app's resources, with every id declared up front and R.java's numbers pinned.
  cp -r src/main/res $T/app-res
  {
    echo '<resources>'
    { grep -rhoP '@\+id/\K\w+' src/main/res $T/aar/*/res 2>/dev/null || true
      sed -n '/class id /,/^    }/p' $APP_R | grep -oP 'int \K\w+'; } | sort -u |
      sed 's#.*#<item type="id" name="&"/>#'
    echo '</resources>'
  } > $T/app-res/values/ids_all.xml
  {
    echo '<resources>'
    local type=""
    while read -r line; do
      if [[ $line =~ class\ ([a-z]+)\ \{ ]]; then type=${BASH_REMATCH[1]}
      elif [[ $line =~ int\ ([A-Za-z0-9_]+)\ =\ ([0-9]+) ]]; then
        local name=${BASH_REMATCH[1]} id=${BASH_REMATCH[2]} found=""
        case $type in
          id) found=1 ;;
          style) name=${name//_/.}; grep -rqF "<style name=\"$name\"" src/main/res/values* && found=1 ;;
          color|string|dimen) grep -rqP "<$type name=\"$name\"" src/main/res/values* && found=1 ;;
          *) compgen -G "src/main/res/$type*/$name.*" > /dev/null && found=1 ;;
        esac
        [ -n "$found" ] && printf '<public type="%s" name="%s" id="0x%08x"/>\n' "$type" "$name" "$id"
      fi
    done < $APP_R
    echo '</resources>'
  } > $T/app-res/values/public.xml

  { aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S $T/app-res "${res_args[@]}" \
    -I $FRAMEWORK -I $T/lstar/lstar.apk -J $T/generated-sources/r \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F $T/resources.ap_ 2>&1; } | { grep -v '^ResourceType W' || true; }

  # aapt's ids must be R.java's; then the given R.java is the one compiled.
  local gen=$T/generated-sources/r/com/zenrabex/mcqking/R.java
  local differ
  differ=$(awk 'NR == FNR { id[$1] = $2; next } ($1 in id) && id[$1] != $2 { print $1 }' \
    <(grep -oP 'class \w+|int \w+=0x[0-9a-f]+' $gen | sed 's/=0x/ /' | awk '/class/{c=$2;next}{printf "%s.%s %s\n", c, $2, $3}') \
    <(grep -oP 'class \w+|int \w+ = \d+' $APP_R | awk '/class/{c=$2;next}{printf "%s.%s %x\n", c, $2, $4}'))
  [ -z "$differ" ] || { echo "aapt's ids differ from R.java's for: $differ" >&2; exit 1; }
  rm "$gen"
  find $T/generated-sources/r -name R.java -exec perl -0777 -i -pe 's#/\*\*.*?\*/\n?##gs' {} +

  # Robolectric's view of the app: its resource APK, manifest and package.
  mkdir -p $T/test-classes/com/android/tools
  printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.zenrabex.mcqking\n' \
    "$PWD/$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $T/test-classes/com/android/tools/test_config.properties
}

host() {
  local hosts="quiz-server.example quizserver.example quizhost.example api.quizportal.example quiz-backend.example"
  mkdir -p $T/host
  echo "127.0.0.1 localhost $hosts" > $T/host/hosts
  [ -f $T/host/quiz.p12 ] && return
  keytool -genkeypair -alias quiz -keyalg RSA -keysize 2048 -validity 3650 -storetype PKCS12 \
    -keystore $T/host/quiz.p12 -storepass changeit -dname CN=quizhost.example \
    -ext "SAN=$(sed 's/\([^ ]*\)/dns:\1/g; s/ /,/g' <<< "$hosts")" 2>/dev/null
}

"$@"
