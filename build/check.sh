#!/usr/bin/env bash
# Developer's check (not part of CI): compiles the project into its own folder target-NAME, with the given
# paths (files or folders; relative to src/main/java, or to src/main/java/com/lanranor/dongkang) put back
# into the build for this run although build/excluded.txt leaves them out. Prints the errors.
#   bash build/check.sh NAME [path ...]      (add -Dtests to also run the tests: CHECK_GOAL=test)
set -u
cd "$(dirname "$0")/.." || exit 2
name=${1:?usage: build/check.sh NAME [path ...]}; shift
excl=/tmp/excluded-$name.txt
cp build/excluded.txt "$excl"
for p in "$@"; do
  case "$p" in com/*|stubs/*) ;; *) p="com/lanranor/dongkang/$p" ;; esac
  grep -v -F -e "$p" "$excl" > "$excl.new"; mv "$excl.new" "$excl"
done
log=/tmp/check-$name.log
mvn -B ${CHECK_GOAL:-compile} -DbuildDir="target-$name" -Dexcluded.file="$excl" > "$log" 2>&1
rc=$?
grep -E '^\[ERROR\] /|^e: |ERROR: |aapt|error:' "$log" | sed -E "s#$PWD/target-$name/src-main/##; s#file://##" | head -${CHECK_LINES:-300}
echo "--- files with errors (count):"
grep -oE '(src-main|synthetic)/[^:]+\.(java|kt)' "$log" | sed 's#src-main/##' | sort | uniq -c | sort -rn | head -60
grep -E 'Tests run:|BUILD (SUCCESS|FAILURE)' "$log" | tail -3
echo "full log: $log   exit: $rc"
exit $rc
